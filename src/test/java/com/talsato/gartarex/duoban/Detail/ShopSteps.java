package com.talsato.gartarex.duoban.Detail;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;
import android.support.design.widget.TabLayout;
import android.view.MotionEvent;

import com.synoza.pipi91.R;
import com.talsato.gartarex.duoban.Utils.CommonUtils;

import io.rong.imlib.RongCloud;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.AppHost;
import standin.Device;

/** What a person does on the shop, feed and report screens, step by step, through AppHost. */
public final class ShopSteps {
    private ShopSteps() {
    }

    /** Starts a screen as Android starts it by its intent (for screens that nothing in the app starts). */
    public static void open(AppHost host, Class<? extends Activity> screen) {
        host.top().startActivity(new Intent(host.top(), screen));
        host.settle();
    }

    /** Taps the options menu item of this id on the top screen. */
    public static void menu(AppHost host, int id) {
        host.top().onOptionsItemSelected(new RoboMenuItem(id));
        host.settle();
    }

    /** Taps the shown view whose text is this one, on the top screen. */
    public static void tap(AppHost host, String text) {
        tap(host, host.top().getWindow().getDecorView(), text);
    }

    /** Taps the view whose text is this one in the latest dialog. */
    public static void tapInDialog(AppHost host, String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        tap(host, dialog.getWindow().getDecorView(), text);
    }

    /** Taps the view showing this text, or the nearest of its parents that answers taps (a list row). */
    private static void tap(AppHost host, View root, String text) {
        List<TextView> shown = new ArrayList<>(findAll(root, Button.class));   // buttons first (tab titles may share their text)
        shown.addAll(findAll(root, TextView.class));
        for (TextView view : shown) {
            if (text.contentEquals(view.getText())) {
                View target = view;
                while (!target.hasOnClickListeners() && target.getParent() instanceof View) {
                    target = (View) target.getParent();
                }
                target.performClick();
                host.settle();
                return;
            }
        }
        throw new AssertionError("nothing shows \"" + text + "\"");
    }

    /** The texts of the latest dialog. */
    public static String dialogTexts() {
        StringBuilder out = new StringBuilder();
        for (TextView view : findAll(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class)) {
            out.append(view.getText()).append('\n');
        }
        return out.toString();
    }

    /** On the wheel picker: turns the wheel to item i (from 0) and takes it. */
    public static void pickOnWheel(AppHost host, int i) {
        ScrollView wheel = find(host.top().getWindow().getDecorView(), ScrollView.class);
        int itemHeight = ((ViewGroup) wheel.getChildAt(0)).getChildAt(0).getMeasuredHeight();
        wheel.scrollTo(0, i * itemHeight);
        wheel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        host.settle();
        tap(host, "确定");
    }

    /**
     * A seller's skill in 王者荣耀 (level 黄金, the category's first price tier, 10 元/局), published
     * from the seller's device, approved by the operator and put on sale; its id.
     */
    public static String publishSkill(AppHost host, Device seller, String info) {
        Map<String, byte[]> files = new LinkedHashMap<>();
        files.put("thumb", new byte[]{1, 2, 3});
        files.put("audio", wav());
        seller.call("appaddgoods", files, "cate_id", "1", "info", info, "level", "3");
        String id = host.backend.backend.skills.waitingReview().get(0);
        host.backend.backend.skills.review(id, true, "");
        seller.call("appupselledit", "goods_id", id, "grounding", "1");
        return id;
    }

    /** A short silent WAV, the seller's recorded voice intro. */
    static byte[] wav() {
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(44 + 1600).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + 1600).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(1600);
        return b.array();
    }

    /** An order of another buyer, paid, served, confirmed and evaluated, from that buyer's device. */
    public static void appraisedOrder(AppHost host, Device buyer, Device seller, String skillId, int stars, String words) {
        String orderId = order(host, buyer, skillId, true);
        seller.call("appordercontrol", "order_id", orderId, "operation", "shipping");
        buyer.call("appordercontrol", "order_id", orderId, "operation", "confirm");
        buyer.call("appaddcommon", "order_id", orderId, "record", String.valueOf(stars), "common", words, "is_hid", "0");
    }

    /**
     * The seller writes to the user of this device from the seller's own IM session; the user opens
     * the message on the messages tab, and from the chat's menu the seller's page.
     */
    public static void openSellerPageFromChat(AppHost host, Device seller) {
        RongIMClient session = RongIMClient.createSession();
        session.connectSession(RongCloud.issueToken(seller.id), null);
        host.settle();
        session.sendMessage(Conversation.ConversationType.PRIVATE, CommonUtils.getUserId(host.top()), TextMessage.obtain("在吗"), null, null, null);
        host.settle();
        TabLayout tabs = host.view(R.id.tablayout);
        tabs.getTabAt(1).select();
        host.settle();
        tapRowShowing(host, find(host.top().getWindow().getDecorView(), android.widget.ListView.class), "在吗");
        if (!(host.top() instanceof com.talsato.gartarex.duoban.Chat.ChatActivity)) {
            throw new AssertionError("no chat: " + host.top() + "\n" + host.texts());
        }
        menu(host, 1);
    }

    /** The texts of every row of the list (a RecyclerView laid out whole, or each row of a ListView). */
    public static String rows(View list) {
        StringBuilder out = new StringBuilder();
        if (list instanceof RecyclerView) {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.AT_MOST));
            list.layout(0, 0, 1080, list.getMeasuredHeight());
            for (int i = 0; i < ((RecyclerView) list).getChildCount(); i++) {
                for (TextView view : findAll(((RecyclerView) list).getChildAt(i), TextView.class)) {
                    out.append(view.getText()).append('\n');
                }
            }
        } else {
            AbsListView items = (AbsListView) list;
            for (int i = 0; i < items.getAdapter().getCount(); i++) {
                for (TextView view : findAll(items.getAdapter().getView(i, null, items), TextView.class)) {
                    out.append(view.getText()).append('\n');
                }
            }
        }
        return out.toString();
    }

    /** Selects tab i of the screen's tab row and answers the texts of the page it shows. */
    public static String tabPage(AppHost host, int i) {
        ((TabLayout) host.view(R.id.tablayout)).getTabAt(i).select();
        host.settle();
        android.support.v4.view.ViewPager pager = host.view(R.id.orderFragment_vp);
        Object page = pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        pager.getAdapter().finishUpdate(pager);
        StringBuilder out = new StringBuilder();
        for (TextView view : findAll(((android.support.v4.app.Fragment) page).getView(), TextView.class)) {
            out.append(view.getText()).append('\n');
        }
        return out.toString();
    }

    /** A new order of the buyer's device for the skill, paid through the payment server or not; its order id. */
    public static String order(AppHost host, Device buyer, String skillId, boolean paid) {
        String paylog = String.valueOf(buyer.call("appdone", "id", skillId, "number", "1").get("paylog_id"));
        String orderId = String.valueOf(buyer.call("appgopay", "paylog_id", paylog, "pay_info", "alipay", "pay_id", "1").get("order_id"));
        if (paid) {
            host.backend.backend.paid(paylog);
        }
        return orderId;
    }

    /** The order's status as its other side's device reads it. */
    @SuppressWarnings("unchecked")
    public static int status(Device device, String orderId) {
        return ((Number) ((Map<String, Object>) device.call("apporderinfo", "order_id", orderId).get("list")).get("status")).intValue();
    }

    /** Taps row i of the shown list (RecyclerView or ListView/GridView). */
    public static void tapRow(AppHost host, View list, int i) {
        if (list instanceof RecyclerView) {
            RecyclerView recycler = (RecyclerView) list;
            recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
            recycler.layout(0, 0, 1080, recycler.getMeasuredHeight());
            recycler.findViewHolderForAdapterPosition(i).itemView.performClick();
        } else {
            AbsListView items = (AbsListView) list;
            View row = items.getAdapter().getView(i, null, items);
            if (row.hasOnClickListeners()) {
                row.performClick();
            } else {
                items.performItemClick(row, i, items.getAdapter().getItemId(i));
            }
        }
        host.settle();
    }

    /** Taps the row of the list whose view shows this text. */
    public static void tapRowShowing(AppHost host, AbsListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            for (TextView view : findAll(list.getAdapter().getView(i, null, list), TextView.class)) {
                if (view.getText().toString().contains(text)) {
                    tapRow(host, list, i);
                    return;
                }
            }
        }
        throw new AssertionError("no row shows \"" + text + "\"");
    }

    public static <T extends View> T find(View root, Class<T> type) {
        List<T> all = findAll(root, type);
        if (all.isEmpty()) {
            throw new AssertionError("no " + type.getSimpleName() + " shown");
        }
        return all.get(0);
    }

    public static <T extends View> List<T> findAll(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (root.getVisibility() != View.VISIBLE) {
            return found;
        }
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(findAll(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    /** The app may read the storage and use the camera, as the user allowed. */
    public static void allowPhotos() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** A photo on the device that the pickers offer (an image file of the given colour). */
    public static File devicePhoto(String name, int color) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        String offered = System.getProperty("stub.picker.files", "");
        System.setProperty("stub.picker.files", offered.isEmpty() ? file.getPath() : offered + "," + file.getPath());
        return file;
    }

    /** On the picker screen: taps the first n photos on offer and confirms. */
    public static void pickPhotos(AppHost host, int n) {
        AbsListView grid = find(host.top().getWindow().getDecorView(), AbsListView.class);
        for (int i = 0; i < n; i++) {
            grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
        }
        for (Button button : findAll(host.top().getWindow().getDecorView(), Button.class)) {
            if (button.getText().toString().startsWith("确定")) {
                button.performClick();
            }
        }
        host.settle();
    }

    /**
     * The device's crop screen (the app asks for it by "com.android.camera.action.CROP"): it writes
     * the square middle of the picture to the output the app names and answers OK.
     */
    public static void installCropScreen() throws Exception {
        ComponentName crop = new ComponentName(RuntimeEnvironment.getApplication(), CropScreen.class);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(crop);
        IntentFilter filter = new IntentFilter("com.android.camera.action.CROP");
        filter.addDataType("image/*");
        filter.addDataScheme("file");
        filter.addDataScheme("content");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(crop, filter);
    }

    public static class CropScreen extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            try (InputStream in = getContentResolver().openInputStream(getIntent().getData())) {
                Bitmap picture = BitmapFactory.decodeStream(in);
                int side = Math.min(picture.getWidth(), picture.getHeight());
                Bitmap square = Bitmap.createBitmap(picture, (picture.getWidth() - side) / 2, (picture.getHeight() - side) / 2, side, side);
                Uri output = getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
                try (OutputStream out = getContentResolver().openOutputStream(output)) {
                    square.compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
                setResult(RESULT_OK, new Intent().setData(output));
            } catch (Exception e) {
                setResult(RESULT_CANCELED);
            }
            finish();
        }
    }

    /** The "list" of a backend answer. */
    @SuppressWarnings("unchecked")
    public static List<Map<String, Object>> list(Map<String, Object> answer) {
        return (List<Map<String, Object>>) answer.get("list");
    }
}
