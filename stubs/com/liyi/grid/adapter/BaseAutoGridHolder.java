// Stand-in for AutoGridView (com.liyi.grid.adapter.BaseAutoGridHolder), which the registry does not
// serve: holds one cell's view.
package com.liyi.grid.adapter;

import android.view.View;
import android.widget.ImageView;

public class BaseAutoGridHolder {

    public final View itemView;

    public BaseAutoGridHolder(View itemView) {
        this.itemView = itemView;
    }

    public ImageView getImageView(int id) {
        return (ImageView) itemView.findViewById(id);
    }
}
