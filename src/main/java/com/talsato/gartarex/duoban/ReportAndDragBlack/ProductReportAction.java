/*
 * Handles menu options for a product, acting on its owner's id. DragBlack blacklists the owner
 * after confirmation, Report opens a user report, and Share shares the app; the other options do
 * nothing.
 */
package com.talsato.gartarex.duoban.ReportAndDragBlack;

import android.support.v7.app.AppCompatActivity;

import com.talsato.gartarex.duoban.Utils.DialogHelper;
import com.talsato.gartarex.duoban.Utils.ShareUtils2;
import com.talsato.gartarex.duoban.javaBean.Product;

public class ProductReportAction extends BaseReportAction {
    Product product;

    public ProductReportAction(AppCompatActivity activity, Product product) {
        super(activity);

        this.product = product;
    }

    public void handleOption(ReportOption option){
        switch (option){

            case DragBlack:
                DialogHelper.showConfirmDialog(getActivity(), "是否确认拉黑该用户?", new DialogHelper.SelectionCallback() {
                    @Override
                    public void onSelected(String result) {
                        if (result.equals("1")) {
                            // The numeric owner id is turned into a string because addToBlacklist
                            // takes string ids.
                            addToBlacklist(String.valueOf(product.getWanban_id()));
                        }
                    }
                });
                break;
            case Report:
                // The report is filed as type User, so the submit request carries this id under
                // wanban_id.
                ReportActivity.start2(getActivity(), ReportActivity.ReportType.User,String.valueOf(product.getWanban_id()),product.getNickname());
                break;
            case Share:
                ShareUtils2.shareApp(getActivity());
                break;
        }
    }
}
