/*
 * Binds received gifts to grid cells that show the gift image, its name and an "x" count; for
 * example, a num of 3 shows as "x3". Every cell is given the same fixed width before it is bound.
 */
package com.synoza.pipi91.usercenter;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talsato.gartarex.duoban.MyApplication;
import com.talsato.gartarex.duoban.Utils.ViewUtils;
import com.talsato.gartarex.duoban.javaBean.User;
import com.synoza.pipi91.R;
import com.synoza.pipi91.Utils.ImageLoader;

import java.util.List;

public class ReceiveGiftAdapter extends BaseQuickAdapter<User.GiftListBean,BaseViewHolder> {
    public ReceiveGiftAdapter(@Nullable List<User.GiftListBean> data) {
        super(R.layout.list_item_receive_gift, data);
    }
    /**
     * A quarter of the screen width left after subtracting the x210 dimension, matching four
     * columns; it is computed once, when the adapter is created.
     */
    int width = (ViewUtils.getScreenWidth() - MyApplication.application.getResources().getDimensionPixelOffset(R.dimen.x210))/4;
    @Override
    protected void convert(BaseViewHolder helper, User.GiftListBean item) {
        helper.itemView.setLayoutParams(new RecyclerView.LayoutParams(width,ViewGroup.LayoutParams.WRAP_CONTENT));
        ImageLoader.load(mContext,item.getThumb(),(ImageView) helper.getView(R.id.img_gift));
        helper.setText(R.id.gift_name,item.getGift_name());
        helper.setText(R.id.gift_num,"x"+item.getNum());
    }
}
