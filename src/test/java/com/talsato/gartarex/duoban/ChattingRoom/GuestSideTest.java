/*
 * Plays the app's user as a guest in another user's password-locked room. The test checks that a
 * wrong password keeps them out and the right one lets them in as a listener (client role 2). With
 * every seat closed they join the mic queue. When the owner takes them onto a seat their role
 * becomes 1, and tapping the mic button puts them off again. A tap on a free seat takes it.
 * BackendRooms.seats shows, for nine positions, each user:state pair, then the queue.
 */
package com.talsato.gartarex.duoban.ChattingRoom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.Utils.CommonUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.AppHost;
import standin.AppUser;
import standin.backend.BackendRooms;

/** The app's user as a guest in another user's locked room: the password, the mic queue, on seat and off it with the voice role. */
@RunWith(RobolectricTestRunner.class)
public class GuestSideTest {
    @Rule
    public final AppHost host = new AppHost();

    @Before
    public void grantTheMicrophone() {
        // The microphone permission is granted before each test, so taking a seat is not held up
        // waiting on a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    @Test
    public void aGuestEntersALockedRoomQueuesIsTakenOnSeatAndLeavesIt() {
        // The owner acts only from its own device, so the password is set through the backend as
        // the MD5 hex of 1234.
        Guest owner = new Guest(host, "13900000001", "阿杰");          // user 10001, from their own device
        owner.call("appcreateroom", "name", "夜聊", "tag", "2");        // room 100001
        owner.enter("100001", "room_100001", "");
        owner.call("appsetroompwd", "room_id", "100001", "password", CommonUtils.md5Hex("1234"), "lock", "1");
        AppUser.register(host, "13900000002", "abc12345", "小客");     // user 10002, the app's user
        BackendRooms rooms = new BackendRooms(host.backend.backend);

        // A wrong password gives the toast and leaves the user outside the room.
        tapRoom("夜聊");
        password("0000");
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(host.top() instanceof ChatRoomActivity);
        tapRoom("夜聊");
        password("1234");
        assertTrue(host.top() instanceof ChatRoomActivity);
        assertTrue(host.texts(), host.texts().contains("在线 2"));
        // Rooms.voice reads the voice engine's client role: 2 while off a seat and 1 while seated,
        // as the steps below show.
        assertEquals(2, Rooms.voice("clientRole"));

        // Closing all eight numbered seats makes the mic button offer queueing instead of a seat.
        for (int i = 1; i <= 8; i++) {
            owner.call("appcloseseat", "room_id", "100001", "seat", "seat" + i);
        }
        TextView upMicro = host.view(R.id.up_micro);
        assertEquals("排队", upMicro.getText().toString());
        host.click(R.id.up_micro);
        Rooms.dialog().findViewById(R.id.queue_bt).performClick();
        host.settle();
        // Closed seats read :1 and position 0 stays :0; the queue holds this user, and the button
        // now shows the queue position 1.
        assertEquals("[:0, :1, :1, :1, :1, :1, :1, :1, :1] queue [10002]", rooms.seats("100001"));
        assertTrue(host.texts(), Rooms.find(Rooms.dialog().getWindow().getDecorView(), "您当前排在第1位") != null);
        assertEquals("1", upMicro.getText().toString());

        owner.call("appopenseat", "room_id", "100001", "seat", "seat1");
        // The owner reopens seat1 and takes the queued user onto it; the seat reads 10002:2 and
        // the queue empties.
        owner.call("apptakeonseat", "room_id", "100001", "seat", "seat1", "operator", "10002");
        assertEquals("[:0, 10002:2, :1, :1, :1, :1, :1, :1, :1] queue []", rooms.seats("100001"));
        assertTrue(Rooms.find(host.<android.widget.GridView>view(R.id.member_seat).getChildAt(0), "小客") != null);
        assertEquals(1, Rooms.voice("clientRole"));
        assertEquals("下麦", upMicro.getText().toString());

        // Tapping the mic button while seated goes off the seat: seat1 reads :0 and the role
        // returns to 2.
        host.click(R.id.up_micro);
        host.settle();
        assertEquals("[:0, :0, :1, :1, :1, :1, :1, :1, :1] queue []", rooms.seats("100001"));
        assertEquals(2, Rooms.voice("clientRole"));
        assertEquals("上麦", upMicro.getText().toString());

        // A tap on the free seat takes it.
        android.widget.GridView seats = host.view(R.id.member_seat);
        // Child 0 of the seat grid is seat1, now free, so the tap puts the user back on it.
        seats.performItemClick(seats.getChildAt(0), 0, 0);
        host.settle();
        assertEquals("[:0, 10002:2, :1, :1, :1, :1, :1, :1, :1] queue []", rooms.seats("100001"));
    }

    /** Taps the room on the home list. */
    private void tapRoom(String name) {
        View view = Rooms.find(host.top().getWindow().getDecorView(), name);
        // Climbs from the room's name to the nearest clickable ancestor, so the name must be shown
        // on the home list.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        host.settle();
    }

    /** Types the password in the dialog that asks for it and confirms. */
    private void password(String password) {
        // The password prompt is an AlertDialog whose positive button submits the typed text.
        AlertDialog ask = (AlertDialog) Rooms.dialog();
        ((EditText) ask.findViewById(R.id.dialog_editText)).setText(password);
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle();
    }
}
