/*
 * Handles menu options for a user. DragBlack blacklists the user after confirmation, Report opens
 * a user report, and Edit opens the edit screen for that user id; Cancel, Share and Delete are
 * ignored.
 */
package com.talsato.gartarex.duoban.ReportAndDragBlack;

import android.support.v7.app.AppCompatActivity;

import com.talsato.gartarex.duoban.Detail.RecommendEditActivity;
import com.talsato.gartarex.duoban.Utils.DialogHelper;
import com.talsato.gartarex.duoban.javaBean.User;

public class UserReportAction extends BaseReportAction {

    User user;

    public UserReportAction(AppCompatActivity activity, User user) {
        super(activity);
        this.user = user;
    }

    public void handleOption(ReportOption option){
        switch (option){

            case DragBlack:
                DialogHelper.showConfirmDialog(getActivity(), "是否确认拉黑该用户?", new DialogHelper.SelectionCallback() {
                    @Override
                    public void onSelected(String result) {
                        // Only a dialog result of "1" sends the blacklist request.
                        if (result.equals("1")) {
                            addToBlacklist(String.valueOf(user.getId()));
                        }
                    }
                });
                break;
            case Report:
                // The numeric id is turned into a string because the report screen carries ids as
                // strings.
                ReportActivity.start2(getActivity(), ReportActivity.ReportType.User,String.valueOf(user.getId()),user.getNickname());
                break;
            case Edit:
                RecommendEditActivity.start(getActivity(),user.getId());
                break;
        }
    }
}
