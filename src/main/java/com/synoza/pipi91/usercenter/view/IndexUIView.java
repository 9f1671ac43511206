/*
 * Supplies the image viewer's index overlay: a row of page dots and, on the signed-in user's own
 * profile, a delete button. The viewer reports the starting page through init and later pages
 * through handleItemChanged; both record the position and move the selected dot. Confirming the
 * delete dialog removes the photo at the recorded position on the server. On success it posts
 * DeletePhotoSuccess with that position.
 */
package com.synoza.pipi91.usercenter.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talsato.gartarex.duoban.Utils.ApiClient;
import com.talsato.gartarex.duoban.javaBean.User;
import com.synoza.pipi91.R;
import com.synoza.pipi91.Utils.LoginHelper;
import com.synoza.pipi91.base.AlertDialog;
import com.synoza.pipi91.event.DeletePhotoSuccess;

import indi.liyi.viewer.otherui.IndexUI;

public class IndexUIView extends IndexUI implements View.OnClickListener {

    public PageIndicator page_indicator;
    public boolean isSelf = false;
    /**
     * The page the viewer is showing, kept so the delete request targets that photo.
     */
    private int mPosition = 0;
    public User mUser;
    TextView button_delete;

    public IndexUIView(User user) {
        // Compares the signed-in uid with the profile's id; the result decides both the delete
        // button and whether the overlay may hide.
        isSelf = LoginHelper.getUid().equals(user.getId());
        mUser = user;
    }

    private void deleteAlbum(Context context) {
        // Copied now so a page change during the request cannot alter which index the success
        // event reports.
        final int position = mPosition;
        ApiClient.createUserRequest("appdelalbum", context)
                .addParams("album_id", new String[]{((User.PhotoBean) mUser.getPhoto_list().get(position)).getId()})
                .execute(new ApiClient.ApiCallback() {
                    @Override
                    public void onResultOk(String obj) {
                        // The event carries the page that was shown when the delete was confirmed.
                        org.greenrobot.eventbus.EventBus.getDefault().post(new DeletePhotoSuccess(position));
                    }
                });
    }

    @Override
    public View createView(Context context) {
        // Inflated without a parent, so the layout params are set by hand below.
        View view = LayoutInflater.from(context).inflate(R.layout.view_index_view_pager, null);
        button_delete = view.findViewById(R.id.button_delete);
        page_indicator = (PageIndicator) view.findViewById(R.id.page_indicator);
        page_indicator.initDataAndView(mUser.getPhoto_list());
        if (isSelf) {
            button_delete.setVisibility(View.VISIBLE);
            button_delete.setOnClickListener(this);
        } else {
            // INVISIBLE rather than GONE keeps the button's space in the layout.
            button_delete.setVisibility(View.INVISIBLE);
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        params.setMargins(0, 0, 0, context.getResources().getDimensionPixelOffset(R.dimen.x60));
        view.setLayoutParams(params);
        view.setId(R.id.image_index_view);
        return view;
    }

    @Override
    public void handleItemChanged(int position, int total) {
        mPosition = position;
        // Looks the indicator up through getIndexView instead of using the field; init does the
        // same.
        PageIndicator page_indicator = (PageIndicator) getIndexView().findViewById(R.id.page_indicator);
        page_indicator.onPageSelected(position);
    }

    @Override
    public void hide() {
        if (!isSelf) {
            super.hide();
        } else {
            // On the user's own profile the overlay is shown again instead of hidden, so the
            // delete button stays reachable.
            show();
        }
    }

    @Override
    public void init(int position, int total) {
        mPosition = position;
        PageIndicator page_indicator = (PageIndicator) getIndexView().findViewById(R.id.page_indicator);
        page_indicator.onPageSelected(position);
    }

    @Override
    public void onClick(final View v) {
        new AlertDialog(v.getContext()).builder()
                .setGone()
                .setTitle("提示")
                .setMsg("确定要删除此图片吗？")
                .setCancelable(true)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog button's view supplies the context for the request.
                        deleteAlbum(v.getContext());
                    }
                }).show();
    }
}
