package com.talsato.gartarex.duoban;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.synoza.pipi91.Utils.LoginHelper;
import com.talsato.gartarex.duoban.Account.LoginActivity;
import com.talsato.gartarex.duoban.Chat.ChatExtensionModule;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongExtensionManager;

/**
 * 启动页: the launcher, and the entrance of every notification. It goes on to the login screen
 * when nobody is logged in, else to the main screen.
 */
public class GuideActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerChatExtensions();
        startActivity(new Intent(this, LoginHelper.isLogin() ? MainActivity.class : LoginActivity.class));
        finish();
    }

    /**
     * Private chats get the app's own input plugins: the IM kit's default module gives way to
     * ChatExtensionModule (registered once, however often this runs).
     */
    public static void registerChatExtensions() {
        RongExtensionManager manager = RongExtensionManager.getInstance();
        List<IExtensionModule> modules = new ArrayList<>(manager.getExtensionModules());
        for (IExtensionModule module : modules) {
            if (module instanceof DefaultExtensionModule) {
                manager.unregisterExtensionModule(module);
            }
        }
        manager.registerExtensionModule(new ChatExtensionModule());
    }
}
