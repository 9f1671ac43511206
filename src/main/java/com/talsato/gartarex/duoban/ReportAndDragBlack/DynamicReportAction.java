/*
 * Handles menu options for a dynamic post. Report opens the report screen with the post's record
 * id and author nickname, and Delete asks for confirmation before sending the delete request. Once
 * the server accepts the delete, the optional callback receives "delete", so the caller can remove
 * the post from its own view.
 */
package com.talsato.gartarex.duoban.ReportAndDragBlack;

import android.support.v7.app.AppCompatActivity;

import com.talsato.gartarex.duoban.Utils.ApiClient;
import com.talsato.gartarex.duoban.Utils.DialogHelper;
import com.talsato.gartarex.duoban.javaBean.Dynamic;

public class DynamicReportAction extends BaseReportAction {

    Dynamic dynamic;
    ResultCallback callback;

    public DynamicReportAction(AppCompatActivity activity, Dynamic dynamic, ResultCallback callback) {
        super(activity);

        this.dynamic = dynamic;
        this.callback = callback;
    }

    /**
     * Sends the record id to the delete endpoint. The callback may be null, in which case success
     * is silent.
     */
    private void deleteDynamic(String record_id){
        ApiClient.createUserRequest("appdeldynamic",getActivity())
                .addParam("record_id",record_id)
                .post(new ApiClient.ApiCallback() {
                    @Override
                    public void onResultOk(String result) {
                        if(callback!=null){
                            callback.onResult("delete");
                        }
                    }
                });
    }


    public void handleOption(ReportOption option){
        switch (option){

            case Report:
                ReportActivity.start2(getActivity(), ReportActivity.ReportType.Dynamic,dynamic.getRecord_id(),dynamic.getNickname());
                break;
            case Delete:
                DialogHelper.showConfirmDialog(getActivity(), "是否删除此动态?", new DialogHelper.SelectionCallback() {
                    @Override
                    public void onSelected(String result) {
                        // Only a confirm result of "1" goes on to the delete; any other answer
                        // leaves the post untouched.
                        if (result.equals("1")) {
                            deleteDynamic(dynamic.getRecord_id());
                        }
                    }
                });
                break;
        }
    }
}
