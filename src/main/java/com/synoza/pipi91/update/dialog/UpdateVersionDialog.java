/*
 * Presents the offered update. setData takes the UpdateEntity from the UIData bundle and lists the
 * version, size and each ";"-separated content item as text rows. It also wires the go button to
 * open gourl with ACTION_VIEW and hides the cancel button for forced updates. The layout is set in
 * initWindowParam, and setData depends on the views that initView finds there.
 */
package com.synoza.pipi91.update.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsato.gartarex.duoban.Utils.CacheManager;
import com.synoza.pipi91.R;
import com.synoza.pipi91.update.UpdateEntity;

public class UpdateVersionDialog extends BaseCenterDialog {

    private UpdateEntity versionBean;
    private com.allenliu.versionchecklib.v2.builder.UIData mData;
    private LinearLayout count;
    private View btnCancel;
    private TextView textMsg;
    private TextView textTitle;
    private View btnGoUrl;

    public UpdateVersionDialog(@NonNull Context context) {
        super(context);
    }


    @Override
    protected void initWindowParam() {
        // The title bar is removed before setContentView, because window features cannot be
        // requested after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        setContentView(R.layout.custom_dialog_version_layout);
        initView();
    }

    /**
     * Must run after initView, because it uses count and btnGoUrl. Each call appends rows, so
     * calling it twice shows every row twice.
     */
    public void setData(com.allenliu.versionchecklib.v2.builder.UIData data) {
        this.mData = data;
        versionBean = mData.getVersionBundle().getParcelable("versionBean");
        btnGoUrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The download link opens through ACTION_VIEW, for example in a browser, not
                // through the library's in-app download.
                intent.setData(Uri.parse(versionBean.gourl));
                mContext.startActivity(intent);
            }
        });
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        count.addView(getTextView("最新版本：v" + versionBean.lastest_version, lp));
        count.addView(getTextView("最新版本大小：" + versionBean.size, lp));

        // Adds a blank 100×50 pixel spacer between the size row and the content heading.
        View view = new View(context);
        view.setLayoutParams(new LinearLayout.LayoutParams(100, 50));
        count.addView(view);
        count.addView(getTextView("更新内容：", lp));

        // Each ";"-separated item becomes its own row; "A;B" gives two rows, and trailing empty
        // items are dropped by split.
        String[] split = versionBean.update_content.split(";");
        for (int i = 0; i < split.length; i++) {
            count.addView(getTextView(split[i], lp));
        }

        // A need_update of 1 hides cancel; together with setCancelable(false), this leaves the go
        // button as the only way forward.
        if (1 != versionBean.need_update) {
            btnCancel.setVisibility(View.VISIBLE);
        } else {
            btnCancel.setVisibility(View.GONE);
        }
    }


    private TextView getTextView(String count, LinearLayout.LayoutParams params) {
        TextView textView = new TextView(context);
        textView.setText(count);
        textView.setTextColor(Color.parseColor("#333333"));
        // The size is 15 in scaled pixels, the default unit of setTextSize(float), so it follows
        // the user's font size setting.
        textView.setTextSize(15);
        textView.setLayoutParams(params);
        return textView;
    }


    private void initView() {
        count = (LinearLayout) findViewById(R.id.updatamessage_upcounte);
        btnCancel = findViewById(R.id.versionchecklib_version_dialog_cancel);
        btnGoUrl = findViewById(R.id.go_url);
    }

    private String getApkSize(long size) {
        return CacheManager.getFormatSize(size);
    }
}
