/*
 * Bottom-anchored dialog that lists report options as full-width text buttons. showOptions shows
 * the dialog first, which runs onCreate and binds contentView. It then rebuilds the option views
 * and stretches the window across the display. A tap dismisses the dialog and passes the chosen
 * option to the listener, which must be set before showOptions because each view captures it only
 * when it is created.
 */
package com.talsato.gartarex.duoban.ReportAndDragBlack;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talsato.gartarex.duoban.R;

public class ReportDialog extends Dialog {

    public ReportDialog(Context context) {
        super(context, R.style.loading_dialog);
    }

    @BindView(R.id.content_view)
    LinearLayout contentView;

    /**
     * Read once per option view in createOptionView; if it is null, the options get no click
     * handler.
     */
    ReportOptionListener listener;

    public interface ReportOptionListener{
        void onOptionSelected(ReportOption option);
    }

    private void addOptions(ReportOption... options) {
        // Old views are removed so that reopening the dialog with another option set does not
        // stack buttons.
        contentView.removeAllViews();
        for (ReportOption option : options) {
            contentView.addView(createOptionView(option));

        }
    }

    private View createOptionView(final ReportOption option) {
        TextView optionView = new TextView(getContext());

        // Cancel is drawn as a filled red button with white text, and every other option as an
        // outlined button with dark gray text.
        if(option.equals(ReportOption.Cancel)){
            optionView.setBackgroundResource(R.drawable.bg_solid_rectangle_red);
            optionView.setTextColor(getContext().getResources().getColor(R.color.white));
        }else {
            optionView.setBackgroundResource(R.drawable.bg_strike_rectangle);
            optionView.setTextColor(getContext().getResources().getColor(R.color.text_gray_dark));
        }

        optionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

        optionView.setText(option.getLabel());
        optionView.setGravity(Gravity.CENTER);
        // Padding and margins here are raw pixels, not dp.
        optionView.setPadding(0, 30, 0, 30);


        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 35, 0, 0);
        optionView.setLayoutParams(params);

        if (listener != null) {
            optionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before the listener runs, so it is gone whatever the
                    // option does next.
                    dismiss();
                    listener.onOptionSelected(option);
                }
            });
        }

        return optionView;
    }

    public void showOptions(Activity activity, ReportOption... options){
        // Must come before addOptions, because the first show triggers onCreate, which binds
        // contentView.
        super.show();
        addOptions(options);

        //宽度全屏
        Display display = activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The display width in pixels, so the dialog spans the whole screen.
        lp.width = display.getWidth();
        getWindow().setAttributes(lp);
        //显示在底部
        getWindow().setGravity(Gravity.BOTTOM);
    }

    public void setListener(ReportOptionListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.report_dialog);
        ButterKnife.bind(this);
    }
}
