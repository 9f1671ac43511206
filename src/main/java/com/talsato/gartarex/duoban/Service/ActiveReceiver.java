/*
 * On every broadcast it receives, sends the apprefleshlogin user request with from_where set to
 * default_channel; because the callback is null, nothing handles the reply.
 */
package com.talsato.gartarex.duoban.Service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.gartarex.ksbk.baseprojectlib.callback.ResultCallback;
import com.talsato.gartarex.duoban.Utils.ApiClient;

public class ActiveReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, Intent intent) {
        ApiClient.createUserRequest("apprefleshlogin", context).addParam("from_where", new String[]{"default_channel"}).request((ResultCallback) null);
    }

}
