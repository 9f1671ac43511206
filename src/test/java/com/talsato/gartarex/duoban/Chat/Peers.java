package com.talsato.gartarex.duoban.Chat;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;


import io.rong.imlib.RongCloud;
import io.rong.imlib.RongIMClient;
import standin.AppHost;

/** For the chat tests: other users' IM sessions, and what a person finds on a screen. */
final class Peers {
    private Peers() {
    }

    /** The IM session of another user, on that user's own device. */
    static RongIMClient session(AppHost host, String userId) {
        RongIMClient session = RongIMClient.createSession();
        session.connectSession(RongCloud.issueToken(userId), null);
        host.settle();
        return session;
    }

    /** Starts a screen by intent, for the parts that nothing in the app starts. */
    static void open(AppHost host, Intent intent) {
        RuntimeEnvironment.getApplication().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        host.settle();
    }

    static <T extends View> T find(Activity activity, Class<T> type) {
        return AppHost.shown(activity.getWindow().getDecorView(), type).get(0);
    }

    /** The shown view with this text (a button, a row's title...). */
    static TextView withText(View root, String text) {
        for (TextView view : AppHost.shown(root, TextView.class)) {
            if (text.contentEquals(view.getText())) {
                return view;
            }
        }
        throw new AssertionError("no \"" + text + "\" shown");
    }
}
