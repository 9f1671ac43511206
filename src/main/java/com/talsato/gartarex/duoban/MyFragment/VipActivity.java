/*
 * Shows a VIP level page: avatar, nickname, current and next level, a day count and an experience
 * bar. onCreate inflates the layout, binds the annotated fields with ButterKnife and asks
 * VipGradeLoader for a VipGrade, whose callback fills the views through showGrade. An info icon in
 * the toolbar opens a help page in WebActivity.
 */
package com.talsato.gartarex.duoban.MyFragment;

import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.talsato.gartarex.duoban.UI.ShapeImageView;
import com.talsato.gartarex.duoban.Base.ModelToolbarActivity;
import com.talsato.gartarex.duoban.Chat.WebActivity;
import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.Utils.VipGradeLoader;
import com.talsato.gartarex.duoban.callback.ValueCallback;
import com.talsato.gartarex.duoban.javaBean.VipGrade;

public class VipActivity extends ModelToolbarActivity {

    @BindView(R.id.head_image)
    ShapeImageView headImage;
    @BindView(R.id.vip_nick)
    TextView vipNick;
    @BindView(R.id.vip_progress)
    ProgressBar vipProgress;
    @BindView(R.id.grade_current)
    TextView gradeCurrent;
    @BindView(R.id.grade_next)
    TextView gradeNext;
    @BindView(R.id.vip_validity)
    TextView vipValidity;
    @BindView(R.id.progress_num)
    TextView progressNum;
    @BindView(R.id.vip_current)
    TextView vipCurrent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip);
        // Binding needs the content view in place; the annotated fields stay null until this call.
        ButterKnife.bind(this);
        setTitle(R.string.vip_grade);

        initToolbar();
        VipGradeLoader.loadVipGrade(context, new ValueCallback<VipGrade>() {
            @Override
            public void onValue(VipGrade value) {
                showGrade(value);
            }
        });
    }

    private void showGrade(VipGrade grade) {
        // Concatenating "" turns the avatar into a String, so a null avatar becomes the text
        // "null".
        Glide.with(context).load(grade.getAvatar() + "").into(headImage);
        vipNick.setText(grade.getNickName());
        vipCurrent.setText("LV" + grade.getLevel());
        gradeCurrent.setText("LV" + grade.getLevel());
        // When exp is past endExp the next label reads "LVMAX"; otherwise it is the current level
        // plus one.
        gradeNext.setText("LV" + (grade.getExp() > grade.getEndExp() ? "MAX" : grade.getLevel() + 1));
        vipValidity.setText(String.format(getString(R.string.current_grade_day), grade.getVipDay()));

        int total = grade.getEndExp() - grade.getStartExp();
        // A range of zero or less would leave the bar without a usable maximum, so 1 is used
        // instead.
        vipProgress.setMax(total <= 0 ? 1 : total);
        int progress = grade.getExp() - grade.getStartExp();
        // Show at least 7% of the bar
        int least = (int) ((grade.getEndExp() - grade.getStartExp()) * 0.07);
        vipProgress.setProgress(progress < least ? least : progress);
        progressNum.setText(grade.getExp() + "/" + grade.getEndExp());
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The same id 0x01 is declared again in onOptionsItemSelected; the two must match for the
        // tap to be recognised.
        final int MenuInfo = 0x01;
        MenuItem infoItem = menu.add(0, MenuInfo, 0, "");
        infoItem.setIcon(R.drawable.info_icon);
        // setTint exists only from Lollipop on; older versions tint the icon black through a color
        // filter instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            infoItem.getIcon().setTint(0xFF000000);
        else
            infoItem.getIcon().setColorFilter(0xFF000000, PorterDuff.Mode.SRC_ATOP);
        infoItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int MenuInfo = 0x01;
        switch (item.getItemId()) {
            case MenuInfo:
                WebActivity.start(context, "http://help.example//app/lv.html", getString(R.string.vip_help));
                break;
        }
        // The info item also reaches this line, after the web page has been started.
        return super.onOptionsItemSelected(item);
    }
}
