/*
 * Feeds a grid of chosen image paths, loaded with Glide, followed by one trailing add-picture tile
 * while fewer than four images are present. View type 1 marks an image cell and type 2 the add
 * tile. The host decides what a tap does by comparing the position with the list size.
 */
package com.talsato.gartarex.duoban.ReportAndDragBlack;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.talsato.gartarex.duoban.R;

import java.util.List;

public class ImageGridAdapter extends BaseAdapter {
    int columnCount = 4;
    Context context;
    List<String> images;

    public ImageGridAdapter(Context context, List<String> images, int columnCount) {
        this.context = context;
        this.images = images;
        this.columnCount = columnCount;
    }

    @Override
    public int getCount() {
        // With 2 images the count is 3 (two images plus the add tile). At 4 or more images the
        // count equals the list size and the add tile disappears.
        return images.size() >= 4 ? images.size() : images.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position < images.size() ? 1 : 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_issue_img, null);
        ImageView imageProduct = (ImageView) view.findViewById(R.id.item_issue_img);

        if (getItemViewType(position) == 1) {
            Glide.with(context).load(images.get(position)).into(imageProduct);
        } else {
            imageProduct.setImageResource(R.drawable.addpic_icon);
        }

        return view;
    }
}
