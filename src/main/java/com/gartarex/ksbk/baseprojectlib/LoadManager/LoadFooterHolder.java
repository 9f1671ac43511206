package com.gartarex.ksbk.baseprojectlib.LoadManager;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The footer row of a load adapter; it shows the state of the page loading.
 */
public abstract class LoadFooterHolder extends RecyclerView.ViewHolder {

    public LoadFooterHolder(View itemView) {
        super(itemView);
    }

    public abstract void showNormal();

    public abstract void showLoading();

    public abstract void showFinish();

    public abstract void showFailure();
}
