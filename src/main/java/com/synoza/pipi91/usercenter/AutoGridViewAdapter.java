/*
 * Adapts a user's photo list for an auto-sizing grid. On the signed-in user's own profile, it
 * appends one blank PhotoBean as an "add photo" tile while fewer than nine photos exist.
 * mSourceList keeps the list passed in and decides whether that tile exists, while mImageList is a
 * copy holding what is shown. getItemViewType marks the last position as the add tile,
 * onCreateViewHolder turns that type into an AddHolder, and onBindViewHolder tells the two apart
 * by holder class.
 */
package com.synoza.pipi91.usercenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talsato.gartarex.duoban.javaBean.User;
import com.liyi.grid.adapter.BaseAutoGridAdapter;
import com.liyi.grid.adapter.BaseAutoGridHolder;
import com.synoza.pipi91.R;
import com.synoza.pipi91.Utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class AutoGridViewAdapter extends BaseAutoGridAdapter<BaseAutoGridHolder> {

    private boolean isSelf = false;
    private static final int TYPE_NORMAL = 0;
    private static final int TYPE_ADD = 1;
    /**
     * The same list object the caller passed in, not a copy; its size decides whether the add tile
     * is present.
     */
    private List<User.PhotoBean> mSourceList = new ArrayList<>();
    private Context mContext;
    private List<User.PhotoBean> mImageList;

    public AutoGridViewAdapter(List<User.PhotoBean> list, boolean isSelf) {
        this.isSelf = isSelf;
        initImageList(list);
    }

    private void initImageList(List<User.PhotoBean> list) {
        List<User.PhotoBean> newList = new ArrayList<>(list);
        // 如果是自己，则显示添加按钮
        if (isSelf && list != null && list.size() < 9) {
            // Example: four photos give five entries, and position 4 becomes the add tile.
            newList.add(new User.PhotoBean(""));
        }
        mSourceList = list;
        mImageList = newList;
    }

    public void addPhotoBean(User.PhotoBean bean) {
        if (mImageList == null) {
            mImageList = new ArrayList<>();
        }
        if (isSelf && mSourceList.size() < 9 && !mImageList.isEmpty()) {
            // Inserts ahead of the trailing add entry, so [a, b, add] becomes [a, b, new, add].
            mImageList.add(mImageList.size() - 1, bean);
        } else {
            mImageList.add(bean);
        }
    }

    @Override
    public int getItemCount() {
        if (!isSelf) {
            return mImageList == null ? 0 : mImageList.size();
        }

        // Caps the grid at nine cells; with nine photos no add entry was appended, so all nine
        // cells are photos.
        return mImageList.size() > 9 ? 9 : mImageList.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (!isSelf) {
            return TYPE_NORMAL;
        }

        return mSourceList.size() < 9 && position == getItemCount() - 1 ? TYPE_ADD : TYPE_NORMAL;
    }

    public List<User.PhotoBean> getSourceList() {
        return mSourceList;
    }

    @Override
    public void onBindViewHolder(BaseAutoGridHolder holder, int position) {
        if (holder instanceof ImageHolder) {
            ImageLoader.load(mContext, mImageList.get(position).getThumb(), holder.getImageView(R.id.iv_photo));
        } else {
            holder.getImageView(R.id.iv_photo).setImageResource(R.drawable.homepage_addphoto_icon);
        }
    }

    @Override
    public BaseAutoGridHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Captured from the first parent so onBindViewHolder has a context for loading images.
        if (mContext == null) {
            mContext = parent.getContext();
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_user_photo, parent, false);

        return viewType == TYPE_NORMAL ? new ImageHolder(view) : new AddHolder(view);
    }

    public class AddHolder extends BaseAutoGridHolder {

        public AddHolder(View itemView) {
            super(itemView);
        }
    }

    public class ImageHolder extends BaseAutoGridHolder {

        public ImageHolder(View itemView) {
            super(itemView);
        }
    }

    public void replaceList(List<User.PhotoBean> newList) {
        // Only the displayed list changes; mSourceList keeps its earlier list, so add-tile checks
        // still use that list's size.
        mImageList = newList;
        notifyDataSetChanged();
    }

    public List getData() {
        return mImageList;
    }
}
