/*
 * Small dialog that shows a spinner with text, then swaps to a check image with a result message
 * and dismisses itself after a delay. The first show() runs onCreate, which looks up the three
 * views every other method uses. A result shown before that first show is skipped by
 * showResultShort, and showResult requires that the dialog has been shown.
 */
package com.talsato.gartarex.duoban.UI;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talsato.gartarex.duoban.R;
import com.synoza.pipi91.Utils.LogUtil;

public class LoadingDialog extends Dialog {
    ProgressBar progressBar;
    TextView progressText;
    ImageView progressResult;
    Context context;

    public LoadingDialog(Context context) {
        super(context, R.style.loading_dialog);
        this.context = context;
    }

    public void showLoading() {
        showLoading((String)null);
    }

    public void showLoading(@StringRes int id) {
        showResultShort(context.getString(id));
    }

    public void showLoading(String msg) {
        // show() comes first so onCreate has created the views set below. A null message falls
        // back to a default waiting text.
        show();
        progressText.setText(msg == null ? "   请等待..." : msg);
        progressBar.setVisibility(View.VISIBLE);
        progressResult.setVisibility(View.GONE);
    }

    /**
     * The same as showResultShort: shows the message as a result and closes.
     */
    public void showMessage(@StringRes int id) {
        showResultShort(id);
    }

    public void showResultShort(@StringRes int id) {
        showResultShort(context.getString(id));
    }

    public void showResultShort(String msg) {
        // The views stay null until onCreate runs, so before the first show this returns without
        // scheduling a dismissal.
        if(progressBar == null) return;
        progressBar.setVisibility(View.GONE);
        progressResult.setImageResource(R.drawable.progress_ok);
        progressResult.setVisibility(View.VISIBLE);
        progressText.setText(msg);
        // Dismisses after 1000 ms. showResult waits 1500 ms and has no such null check, so it
        // needs the dialog to have been shown beforehand.
        dismissHandler.sendEmptyMessageDelayed(1,1000);
    }

    public void showResult(String msg) {
        progressBar.setVisibility(View.GONE);
        progressResult.setImageResource(R.drawable.progress_ok);
        progressResult.setVisibility(View.VISIBLE);
        progressText.setText(msg);
        dismissHandler.sendEmptyMessageDelayed(1,1500);
    }

    Handler dismissHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Uses the constructor context if it is an Activity, otherwise the owner activity.
            // With neither, or with a finishing activity, the dialog stays open.
            Activity activity = getOwnerActivity();
            if(context instanceof Activity) {
                activity = (Activity)context;
            }

            if(activity != null && !activity.isFinishing() && context != null){
                LogUtil.d("dissmissHandler");
                dismiss();
            }
            return true;
        }
    }) ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must precede setContentView, because window features cannot be requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View v = LayoutInflater.from(getContext()).inflate(R.layout.progress_dialog, null);
        // The view was inflated with no parent, so its width and height are set explicitly here.
        setContentView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        progressBar = (ProgressBar)v.findViewById(R.id.progress_bar);
        progressText = (TextView)v.findViewById(R.id.progress_text);
        progressResult = (ImageView)v.findViewById(R.id.progress_result);
    }


}
