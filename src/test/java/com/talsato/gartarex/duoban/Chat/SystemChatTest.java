package com.talsato.gartarex.duoban.Chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.webkit.WebView;
import android.widget.TextView;

import com.synoza.pipi91.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

import standin.AppHost;
import standin.AppUser;
import standin.Device;

/**
 * System messages (nothing in the app starts SystemChatActivity, so it is started by intent): each
 * kind lists what the backend made for the user, a notice's link opens the web page, and reading a
 * kind marks it read. The web page: the mine tab's help, and its share.
 */
@RunWith(RobolectricTestRunner.class)
public class SystemChatTest {
    @Rule
    public final AppHost host = new AppHost();

    @Test
    public void eachKindListsTheUsersMessagesAndReadingMarksThemRead() {
        Device hong = Device.register(host, "13900000001", "abc12345", "小红");
        AppUser.register(host, "13900000002", "abc12345", "小美");   // user 10002, on this device
        host.backend.backend.messages.postNotice("版本更新", "新版本已上线", "http://web.example/notice/1");
        hong.call("appfollow", "follower", "10002");
        Map<String, Object> tip = hong.call("apptips", "money", "5.0", "seller_id", "10002");
        host.backend.backend.paid(String.valueOf(tip.get("paylog_id")));   // the payment server's word
        assertEquals("3", unreadBadge());

        SystemChatActivity.start(host.top(), 1);
        host.settle();
        assertEquals("系统通知", title());
        assertTrue(host.texts().contains("小红打赏了你5.00元"));
        host.top().finish();
        host.settle();

        SystemChatActivity.start(host.top(), 2);
        host.settle();
        assertEquals("好友通知", title());
        assertTrue(host.texts().contains("小红关注了你"));
        host.top().finish();
        host.settle();

        SystemChatActivity.start(host.top(), 0);
        host.settle();
        assertEquals("官方公告", title());
        assertTrue(host.texts().contains("版本更新\n新版本已上线"));
        host.click(R.id.imm_check);
        assertTrue(host.top() instanceof WebActivity);
        assertEquals("版本更新", title());
        assertEquals("http://web.example/notice/1", shadowOf(Peers.find(host.top(), WebView.class)).getLastLoadedUrl());
        host.top().finish();
        host.settle();
        host.top().finish();
        host.settle();

        // Notices and system messages are read; the new follower is counted until new friends are seen.
        assertEquals("1", unreadBadge());
    }

    @Test
    public void theHelpPageOpensFromTheMineTab() {
        AppUser.register(host, "13900000001", "abc12345", "小美");
        TabLayout tabs = host.view(R.id.tablayout);
        tabs.getTabAt(3).select();
        host.settle();
        host.click(R.id.my_help);
        assertTrue(host.top() instanceof WebActivity);
        assertEquals("帮助", title());
        String url = shadowOf(Peers.find(host.top(), WebView.class)).getLastLoadedUrl();
        assertTrue(url, url.endsWith("do=apphelp"));

        // Its share item shows the app's share in the share sheet.
        shadowOf(host.top()).clickMenuItem(1);
        host.settle();
        assertEquals("我正在皮皮语音的房间等你！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertNotNull(((android.widget.ImageView) ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.icon)).getDrawable());
    }

    private String title() {
        return ((TextView) host.view(com.gartarex.ksbk.baseprojectlib.R.id.toobar_title)).getText().toString();
    }

    /** The messages tab's badge after a push arrives (MyReceiver asks appnoread). */
    private String unreadBadge() {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra("cn.jpush.android.EXTRA", "{}"));
        host.settle();
        TabLayout tabs = host.view(R.id.tablayout);
        TextView badge = tabs.getTabAt(1).getCustomView().findViewById(R.id.annount_unread_message);
        return badge.getText().toString();
    }
}
