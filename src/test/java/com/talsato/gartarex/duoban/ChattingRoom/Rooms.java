package com.talsato.gartarex.duoban.ChattingRoom;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

import com.talsato.gartarex.duoban.R;

import java.util.Map;

import standin.AppHost;

/** Steps the room tests share: opening screens that nothing in the app starts, creating a room, leaving the room session. */
final class Rooms {
    private Rooms() {
    }

    /** Starts a screen of the app from the top one, as a launcher shortcut would (nothing in the app starts it). */
    static void start(AppHost host, Intent intent) {
        host.top().startActivity(intent.setPackage(host.top().getPackageName()));
        host.settle();
    }

    /** On the create screen: name, the tag at this grid position, submit. */
    static void create(AppHost host, String name, int tag) {
        start(host, new Intent(host.top(), CreateChatRoomActivity.class));
        host.type(R.id.name_edit, name);
        GridView tags = host.view(R.id.item_choose);
        tags.performItemClick(null, tag, tag);
        host.click(R.id.submit);
    }

    /** Taps the shown text in the view tree (a menu row, a button). */
    static void tap(AppHost host, View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" shown");
        }
        view.performClick();
        host.settle();
    }

    static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The dialog on top, its texts. */
    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** In the room: the exit item of the toolbar, then "退出房间" in the room menu. */
    static void exit(AppHost host) {
        shadowOf(host.top()).clickMenuItem(1);
        host.settle();
        tap(host, dialog().getWindow().getDecorView(), "退出房间");
    }

    /** Registers another user (10001) and this device's user (10002), who creates room 100001 and is in it. */
    static Guest ownerInRoom(AppHost host) {
        Guest ajie = new Guest(host, "13900000001", "阿杰");
        standin.AppUser.register(host, "13900000002", "abc12345", "房主");
        create(host, "夜聊", 0);
        return ajie;
    }

    /** Taps the row of the room's chat list that shows this text. */
    static void tapChatRow(AppHost host, String text) {
        android.support.v7.widget.RecyclerView chat = host.view(R.id.recycler);
        for (int i = 0; i < chat.getChildCount(); i++) {
            if (find(chat.getChildAt(i), text) != null || contains(chat.getChildAt(i), text)) {
                chat.getChildAt(i).performClick();
                host.settle();
                return;
            }
        }
        throw new AssertionError("no chat row with \"" + text + "\"");
    }

    private static boolean contains(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (contains(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Taps seat i (0-based) of the room's seat grid, then the menu row with this text. */
    static void seatMenu(AppHost host, int i, String item) {
        GridView seats = host.view(R.id.member_seat);
        seats.performItemClick(seats.getChildAt(i), i, i);
        host.settle();
        tap(host, dialog().getWindow().getDecorView(), item);
    }

    /** What the voice stand-in keeps for this device (read as the engine holds it). */
    static Object voice(String field) {
        try {
            java.lang.reflect.Field instance = io.agora.rtc.RtcEngine.class.getDeclaredField("instance");
            instance.setAccessible(true);
            java.lang.reflect.Field value = io.agora.rtc.RtcEngine.class.getDeclaredField(field);
            value.setAccessible(true);
            return value.get(instance.get(null));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The row of a list that shows this text. */
    static View row(android.support.v7.widget.RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (contains(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row with \"" + text + "\"");
    }

    static boolean ok(Map<String, Object> answer) {
        return Integer.valueOf(200).equals(answer.get("status"));
    }
}
