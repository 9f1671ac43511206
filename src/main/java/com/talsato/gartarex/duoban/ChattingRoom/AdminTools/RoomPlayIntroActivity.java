/*
 * Shows a room's play introduction as plain text, taken from the "play_introductions" Intent
 * extra. If the extra is missing, the text view keeps whatever the layout gives it.
 */
package com.talsato.gartarex.duoban.ChattingRoom.AdminTools;

import android.os.Bundle;
import android.widget.TextView;

import com.talsato.gartarex.duoban.Base.ModelToolbarActivity;
import com.talsato.gartarex.duoban.R;

public class RoomPlayIntroActivity extends ModelToolbarActivity {

    TextView introText;
    private String playIntro;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_play_intro);
        setTitle(getString(R.string.play_intro));
        setupActionBar();
        playIntro = getIntent().getStringExtra("play_introductions");
        introText = (TextView) findViewById(R.id.text);
        if (playIntro == null) return;
        introText.setText(playIntro);
    }

}
