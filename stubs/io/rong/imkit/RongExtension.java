// Stand-in for RongCloud IMKit's io.rong.imkit.RongExtension (the IM SDK is not served): the
// conversation view's input bar: a text box and send button, and a "+" that opens the plugin
// buttons of the registered extension modules (RongExtensionManager).
package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the input bar in code: a row of "+", a text box and a send button, over a horizontal
 * plugin panel that starts hidden and that "+" toggles. setConversation must run before use; it
 * makes one button per plugin from a snapshot of the registered modules, so modules registered
 * later appear only after another call. A plugin's activity result goes back once, only to the
 * last plugin that started one and only for its request code. Blank text, or a bar with no
 * conversation type, sends nothing.
 */
public class RongExtension extends LinearLayout {

    private Fragment fragment;
    private Conversation.ConversationType conversationType;
    private String targetId;
    private EditText inputEditText;
    private HorizontalScrollView pluginPanel;
    private LinearLayout pluginBar;
    private IPluginModule resultPlugin;
    private int resultRequestCode = -1;

    public RongExtension(Context context) {
        this(context, null);
    }

    public RongExtension(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        LinearLayout inputRow = new LinearLayout(context);
        inputRow.setOrientation(HORIZONTAL);
        Button plus = new Button(context);
        plus.setText("+");
        plus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pluginPanel.setVisibility(pluginPanel.getVisibility() == VISIBLE ? GONE : VISIBLE);
            }
        });
        inputRow.addView(plus, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        inputEditText = new EditText(context);
        inputEditText.setHint("输入消息");
        inputRow.addView(inputEditText, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(context);
        send.setText("发送");
        send.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sendText();
            }
        });
        inputRow.addView(send, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(inputRow, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        pluginPanel = new HorizontalScrollView(context);
        pluginBar = new LinearLayout(context);
        pluginBar.setOrientation(HORIZONTAL);
        pluginPanel.addView(pluginBar);
        pluginPanel.setVisibility(GONE);
        addView(pluginPanel, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** Binds the bar to its conversation and lays out the plugins of the registered modules. */
    public void setConversation(Fragment fragment, Conversation.ConversationType type, String targetId) {
        this.fragment = fragment;
        this.conversationType = type;
        this.targetId = targetId;
        pluginBar.removeAllViews();
        List<IPluginModule> plugins = new ArrayList<>();
        for (IExtensionModule module : RongExtensionManager.getInstance().getExtensionModules()) {
            List<IPluginModule> list = module.getPluginModules(type);
            if (list != null) plugins.addAll(list);
        }
        for (final IPluginModule plugin : plugins) {
            Button button = new Button(getContext());
            button.setText(plugin.obtainTitle(getContext()));
            Drawable icon = plugin.obtainDrawable(getContext());
            if (icon != null) {
                int size = (int) (24 * getResources().getDisplayMetrics().density);
                icon.setBounds(0, 0, size, size);
                button.setCompoundDrawables(null, icon, null, null);
            }
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    plugin.onClick(RongExtension.this.fragment, RongExtension.this);
                }
            });
            pluginBar.addView(button);
        }
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public EditText getInputEditText() {
        return inputEditText;
    }

    /** Starts intent from the conversation fragment; its result goes back to plugin. */
    public void startActivityForPluginResult(Intent intent, int requestCode, IPluginModule plugin) {
        resultPlugin = plugin;
        resultRequestCode = requestCode;
        fragment.startActivityForResult(intent, requestCode);
    }

    public void onActivityPluginResult(int requestCode, int resultCode, Intent data) {
        if (resultPlugin != null && requestCode == resultRequestCode) {
            IPluginModule plugin = resultPlugin;
            resultPlugin = null;
            plugin.onActivityResult(requestCode, resultCode, data);
        }
    }

    /** Closes the plugin panel; false when it was not open. */
    public boolean collapseExtension() {
        if (pluginPanel.getVisibility() == VISIBLE) {
            pluginPanel.setVisibility(GONE);
            return true;
        }
        return false;
    }

    private void sendText() {
        String text = inputEditText.getText().toString();
        if (TextUtils.isEmpty(text.trim()) || conversationType == null) return;
        RongIM.getInstance().sendMessage(conversationType, targetId, TextMessage.obtain(text), text, "", null);
        inputEditText.setText("");
    }
}
