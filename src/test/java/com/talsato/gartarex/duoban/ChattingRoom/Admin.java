package com.talsato.gartarex.duoban.ChattingRoom;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;

import standin.AppHost;

/** Steps of the room admin tests: the room menu, a member's card and its admin buttons, confirm dialogs. */
final class Admin {
    private Admin() {
    }

    /** The room's menu (toolbar item), then the row with this label. */
    static void roomMenu(AppHost host, String label) {
        shadowOf(host.top()).clickMenuItem(1);
        host.settle();
        Rooms.tap(host, Rooms.dialog().getWindow().getDecorView(), label);
    }

    /** Taps the member's row in the room chat: their card, with the admin buttons the menu gives. */
    static View card(AppHost host, String name) {
        Rooms.tapChatRow(host, name);
        return Rooms.dialog().getWindow().getDecorView();
    }

    /** On the member's card: the admin button with this label. */
    static void act(AppHost host, String name, String label) {
        press(host, card(host, name), label);
    }

    /** Taps the item that shows this label: the label's nearest ancestor that takes clicks. */
    static void press(AppHost host, View root, String label) {
        View button = Rooms.find(root, label);
        if (button == null) {
            throw new AssertionError("no \"" + label + "\" shown");
        }
        while (!button.hasOnClickListeners() && button.getParent() instanceof View) {
            button = (View) button.getParent();
        }
        button.performClick();
        host.settle();
    }

    /** The positive button of the dialog on top. */
    static void confirm(AppHost host) {
        Dialog dialog = Rooms.dialog();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle();
    }

    /** The dialog on top holds this text. */
    static boolean shows(String text) {
        return Rooms.find(Rooms.dialog().getWindow().getDecorView(), text) != null;
    }

    /** A relayed channel message carries this operation (its content is JSON text inside the message). */
    static String op(int operation) {
        return "\\\"operation\\\":" + operation;
    }
}
