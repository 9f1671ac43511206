/*
 * Connects DynamicDetailActivity to its layout. The constructor finds each required view by id in
 * source, casts it to the field's type and stores it on the target, and routes clicks on the
 * emoticon, submit and top layout views to target.onClick. unbind reverses this by nulling the
 * fields, removing the three click listeners and dropping the target, and it may run only once.
 */
package com.talsato.gartarex.duoban.DynamicGroup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talsato.gartarex.duoban.LoadManager.RecyclerScrollView;
import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.UI.HorizontalImageList;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class DynamicDetailActivity_ViewBinding<T extends DynamicDetailActivity> implements Unbinder {
    /**
     * Held until unbind; null afterwards marks the bindings as cleared.
     */
    protected T target;

    /**
     * Kept only so unbind can remove its click listener, since the top layout has no field on the
     * activity.
     */
    private View topLayoutView;

    /**
     * Kept alongside the emoticon field so unbind can detach the listener from the same view.
     */
    private View emoticonView;

    private View submitView;

    @UiThread
    public DynamicDetailActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", RecyclerScrollView.class);
        target.evaluateEdit = Utils.findRequiredViewAsType(source, R.id.evaluate_edit, "field 'evaluateEdit'", AppCompatEditText.class);
        view = Utils.findRequiredView(source, R.id.emoticon, "field 'emoticon' and method 'onClick'");
        target.emoticon = Utils.castView(view, R.id.emoticon, "field 'emoticon'", ImageView.class);
        emoticonView = view;
        // DebouncingOnClickListener ignores further clicks until the main thread has moved on from
        // the first one, so a fast double tap on submit reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'onClick'");
        target.submit = Utils.castView(view, R.id.submit, "field 'submit'", Button.class);
        submitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.ptrFrame = Utils.findRequiredViewAsType(source, com.synoza.pipi91.R.id.ptr_frame, "field 'ptrFrame'", PtrClassicFrameLayout.class);
        target.likeImage = Utils.findRequiredViewAsType(source, R.id.like_image, "field 'likeImage'", HorizontalImageList.class);
        target.rewardImage = Utils.findRequiredViewAsType(source, R.id.reward_image, "field 'rewardImage'", HorizontalImageList.class);
        target.likeText = Utils.findRequiredViewAsType(source, R.id.like_text, "field 'likeText'", TextView.class);
        target.rewardText = Utils.findRequiredViewAsType(source, R.id.reward_text, "field 'rewardText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.top_layout, "method 'onClick'");
        topLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second call finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.recycler = null;
        target.scrollView = null;
        target.evaluateEdit = null;
        target.emoticon = null;
        target.submit = null;
        target.ptrFrame = null;
        target.likeImage = null;
        target.rewardImage = null;
        target.likeText = null;
        target.rewardText = null;

        // Listeners are removed so the views no longer hold references back to the activity.
        emoticonView.setOnClickListener(null);
        emoticonView = null;
        submitView.setOnClickListener(null);
        submitView = null;
        topLayoutView.setOnClickListener(null);
        topLayoutView = null;

        this.target = null;
    }
}
