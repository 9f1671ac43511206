/*
 * Shows a module's adverts as a paged image strip with page dots and routes a tap on an image to
 * the advert behind it. bind rebuilds the URL list from each advert's thumbnail. It then installs
 * a new click callback that captures this module's list, so a recycled holder never opens an
 * advert from the item it showed before.
 */
package com.talsato.gartarex.duoban.ModularityLayout.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talsato.gartarex.duoban.Chat.WebActivity;
import com.talsato.gartarex.duoban.ModularityLayout.base.ModularViewHolder;
import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.UI.ImageViewPager;
import com.talsato.gartarex.duoban.Utils.StringUtils;
import com.talsato.gartarex.duoban.callback.IndexedCallback;
import com.talsato.gartarex.duoban.javaBean.Model.AdvertBean;

import java.util.ArrayList;
import java.util.List;

public class AdverViewHolder extends ModularViewHolder<AdverModule> {
    @BindView(R.id.images_viewpager)
    ImageViewPager imagesViewpager;

    public AdverViewHolder(Context context, ViewGroup parent) {
        super(context, parent, R.layout.item_modul_adver);
        ButterKnife.bind(this, itemView);
    }


    @Override
    public void bind(AdverModule data) {

        final List<AdvertBean> items = data.getItems();
        List<String> imageList = new ArrayList<>();
        // Images are added in list order, so a page index reported by the pager is also the index
        // into items.
        for (int i = 0; i < items.size(); i++) {
            imageList.add(StringUtils.normalizeUrl(items.get(i).getThumb()));
        }
        imagesViewpager.setDotVisibility(View.VISIBLE);
        imagesViewpager.setImages(imageList, true);
        imagesViewpager.setItemClick(new IndexedCallback() {
            @Override
            public void onResult(int index, Object data) {
                AdvertBean product = items.get(index);
                int redirectType = product.getRedirectType();
                // Only redirect type 3 opens a page: WebActivity, given the advert's url and id.
                switch (redirectType) {
                    case 1:
                    case 2:
                        break;
                    case 3:

                        WebActivity.start(context, product.getUrl(), "", product.getId());
                        break;

                }

            }
        });
    }
}
