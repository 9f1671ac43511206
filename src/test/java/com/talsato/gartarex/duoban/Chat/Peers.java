package com.talsato.gartarex.duoban.Chat;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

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

    /** Starts a screen by intent, for the parts that nothing in the app starts (see issue 22). */
    static void open(AppHost host, Intent intent) {
        RuntimeEnvironment.getApplication().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        host.settle();
    }

    static <T extends View> List<T> findAll(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root) && root.isShown()) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(findAll(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    static <T extends View> T find(Activity activity, Class<T> type) {
        return findAll(activity.getWindow().getDecorView(), type).get(0);
    }

    /** The shown view with this text (a button, a row's title...). */
    static TextView withText(View root, String text) {
        for (TextView view : findAll(root, TextView.class)) {
            if (text.contentEquals(view.getText())) {
                return view;
            }
        }
        throw new AssertionError("no \"" + text + "\" shown");
    }
}
