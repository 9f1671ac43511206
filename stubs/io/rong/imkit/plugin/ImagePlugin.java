// Stand-in for RongCloud IMKit's io.rong.imkit.plugin.ImagePlugin (the IM SDK is not served): the
// input bar's picture button; opens the kit's picture selector and sends each picked image as an
// ImageMessage into the open conversation.
package io.rong.imkit.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.app.Fragment;

import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.plugin.image.PictureSelectorActivity;
import io.rong.message.ImageMessage;

import java.util.ArrayList;

/**
 * Opens PictureSelectorActivity and sends each Uri it returns as an ImageMessage into the
 * extension's conversation. Unlike IMKit's plugin, the button shows a plain blue color instead of
 * the kit's icon, and the title is a fixed string rather than a string resource.
 */
public class ImagePlugin implements IPluginModule {

    private static final int REQUEST_PICK = 23;

    private RongExtension extension;

    @Override
    public Drawable obtainDrawable(Context context) {
        return new ColorDrawable(Color.parseColor("#4A90E2"));
    }

    @Override
    public String obtainTitle(Context context) {
        return "图片";
    }

    @Override
    public void onClick(Fragment fragment, RongExtension extension) {
        this.extension = extension;
        Intent intent = new Intent(extension.getContext(), PictureSelectorActivity.class);
        extension.startActivityForPluginResult(intent, REQUEST_PICK, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PICK || resultCode != Activity.RESULT_OK || data == null || extension == null) {
            return;
        }
        ArrayList<Uri> picked = data.getParcelableArrayListExtra(PictureSelectorActivity.EXTRA_RESULT);
        for (Uri uri : picked == null ? new ArrayList<Uri>() : picked) {
            RongIM.getInstance().sendMessage(extension.getConversationType(), extension.getTargetId(),
                    ImageMessage.obtain(uri), "[图片]", "", null);
        }
    }
}
