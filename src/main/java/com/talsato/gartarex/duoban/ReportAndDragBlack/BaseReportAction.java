/*
 * Shared base for the report and blacklist actions. It holds the host activity through a weak
 * reference, leaves option dispatch to subclasses through handleOption, and provides the blacklist
 * request that subclasses share. Subclasses read the activity through getActivity, which returns
 * null once the activity has been collected.
 */
package com.talsato.gartarex.duoban.ReportAndDragBlack;

import android.support.v7.app.AppCompatActivity;

import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.Utils.ApiClient;
import com.talsato.gartarex.duoban.Utils.DialogHelper;

import java.lang.ref.WeakReference;

public abstract class BaseReportAction {
    WeakReference<AppCompatActivity> activityRef;

    public BaseReportAction(AppCompatActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    public abstract void handleOption(ReportOption option);

    protected AppCompatActivity getActivity(){
        return activityRef.get();
    }

    /**
     * Posts the target id under "black". On success the tip dialog appears only if the activity
     * still exists, because the weak reference can be cleared while the request is in flight.
     */
    protected void addToBlacklist(String id){
        ApiClient.createUserRequest("appaddblacklist",getActivity())
                .addParam("black",id)
                .post(new ApiClient.ApiCallback() {
                    @Override
                    public void onResultOk(String result) {
                        AppCompatActivity activity = getActivity();
                        if (activity == null) {
                            return;
                        }
                        DialogHelper.showTipDialog(activity, activity.getString(R.string.already_black));
                    }

                    @Override
                    public void onResultFault(String code, String reason) {

                    }
                });
    }

    //操作结果回调
    public interface ResultCallback{
        void onResult(String result);
    }
}
