/*
 * Shows an image view running the gold_shine frame animation and starts it as soon as the activity
 * is created.
 */
package com.talsato.gartarex.duoban.Test;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talsato.gartarex.duoban.R;

public class TestActivity extends AppCompatActivity {
    @BindView(R.id.image)
    ImageView image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        ButterKnife.bind(this);
        // The cast throws ClassCastException unless the resource is a frame animation. start is
        // called after setImageDrawable, so the animation that runs is the one the view shows.
        AnimationDrawable sg = (AnimationDrawable) getResources().getDrawable(R.drawable.gold_shine);
        image.setImageDrawable(sg);
        sg.start ();

    }
}
