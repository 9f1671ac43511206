/*
 * Binds each PhotoBean to the user photo item layout by loading its thumbnail into iv_photo
 * through ImageLoader, while BaseQuickAdapter creates and recycles the views.
 */
package com.synoza.pipi91.usercenter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talsato.gartarex.duoban.javaBean.User;
import com.synoza.pipi91.R;
import com.synoza.pipi91.Utils.ImageLoader;

import java.util.List;

public class MyPhotoAdapter extends BaseQuickAdapter<User.PhotoBean,BaseViewHolder>{
    public MyPhotoAdapter(@Nullable List<User.PhotoBean> data) {
        super(R.layout.list_item_user_photo, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, User.PhotoBean item) {
        // mContext is the context field inherited from BaseQuickAdapter.
        ImageLoader.load(mContext,item.getThumb(),(ImageView) helper.getView(R.id.iv_photo));
    }
}
