package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.gartarex.ksbk.baseprojectlib.cache.LocalCache;
import com.gartarex.ksbk.baseprojectlib.http.HttpClient;
import com.talsato.gartarex.duoban.ChattingRoom.ChatRoomManager;
import com.squareup.okhttp.OkHttpClient;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.backend.BackendServer;

/**
 * Plays the host's part for the app under Robolectric: starts the backend stand-in and points the
 * app at it ("server.host"), launches the manifest's MAIN/LAUNCHER activity, creates every
 * activity the app starts, finishes the ones that finish (handing results back) and runs the main
 * looper until the app is quiet. It taps nothing by itself. As a test's rule it launches the app
 * before each test and stops it after.
 */
public class AppHost extends ExternalResource {
    public BackendServer backend;
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** For each activity of the stack: the request code it was started for (-1: none), and by whom. */
    private final List<Integer> requestCodes = new ArrayList<>();
    private final List<Activity> callers = new ArrayList<>();
    /** The intent each activity of the stack was started with, as its caller sent it (the result goes back under it). */
    private final List<Intent> sentIntents = new ArrayList<>();
    /** Every screen started so far, in order. */
    private final List<Intent> startedIntents = new ArrayList<>();

    /** Starts the backend stand-in, then the app from its launcher, and lets it settle. */
    public static AppHost launch() throws Exception {
        AppHost host = new AppHost();
        host.before();
        return host;
    }

    @Override
    protected void before() throws Exception {
        backend = BackendServer.start(0);
        System.setProperty("server.host", backend.url());
        // ... and at its key, which the app encrypts SMS numbers with.
        com.gartarex.ksbk.baseprojectlib.AppConfig.publicKey = backend.backend.phonePublicKey();
        // Robolectric gives each test a new Application but keeps the app's static singletons: a
        // new install starts with an empty cache.
        LocalCache.getInstance(app).clear();
        // ... and no photos offered to the pickers until a test puts some on the device.
        System.clearProperty("stub.picker.files");
        // ... and a new IM server with an empty local store (the IM stand-in's statics).
        io.rong.imkit.RongIM.reset();
        launchLauncher();
    }

    @Override
    protected void after() {
        stop();
    }

    /** Starts the launcher again, as a tap on the app's icon does (the backend keeps its data). */
    public void launchLauncher() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        if (found.isEmpty()) {
            throw new IllegalStateException("the manifest names no MAIN/LAUNCHER activity");
        }
        main.setClassName(app.getPackageName(), found.get(0).activityInfo.name);
        start(main, -1, null);
        settle();
    }

    public void stop() {
        // The room session is a static of the app (ChatRoomManager): it must not reach the next test.
        if (ChatRoomManager.getInstance() != null && ChatRoomManager.getInstance().getRoom() != null) {
            ChatRoomManager.getInstance().leaveRoom();
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            destroy(stack.get(i), i == stack.size() - 1);
        }
        stack.clear();
        backend.stop();
    }

    /** Every screen started so far, in order (some close at once or are closed by a later start). */
    public List<Intent> started() {
        return new ArrayList<>(startedIntents);
    }

    /** The activity on top, the one a person sees. */
    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Runs the main looper (moving its clock on) until no activity starts or finishes and no answer is awaited for a while. */
    public void settle() {
        reopenButterKnifeClicks();
        long quietSince = System.currentTimeMillis();
        long end = quietSince + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            boolean changed = followStarted() | dropFinished();
            if (changed || !shadowOf(Looper.getMainLooper()).isIdle() || callsInFlight() > 0 || backend.answering()) {
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince > 700) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /**
     * ButterKnife lets one click through per frame: its listener closes a static gate and posts the
     * view a runnable that opens it again, which never runs for a view that has left its window
     * meanwhile (a dismissed dialog, a finished screen), and the static outlives the test. A
     * person's next tap comes frames later, when the gate is open.
     */
    private static void reopenButterKnifeClicks() {
        try {
            Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The app's HTTP calls that have not yet handed their answer to the main looper. */
    private static int callsInFlight() {
        try {
            Field client = HttpClient.class.getDeclaredField("client");
            client.setAccessible(true);
            return ((OkHttpClient) client.get(HttpClient.getInstance())).getDispatcher().getRunningCallCount();
        } catch (ReflectiveOperationException e) {
            return 0;
        }
    }

    /**
     * Every start is in Robolectric's record of started activities, with its request code (-1:
     * none); the record hands out the most recent first, so they are started in reverse.
     */
    private boolean followStarted() {
        List<ShadowActivity.IntentForResult> started = new ArrayList<>();
        ShadowActivity.IntentForResult next;
        while ((next = shadowOf(app).getNextStartedActivityForResult()) != null) {
            started.add(0, next);
        }
        shadowOf(app).clearNextStartedActivities();
        for (ShadowActivity.IntentForResult start : started) {
            start(start.intent, start.requestCode, start.requestCode >= 0 ? top() : null);
        }
        return !started.isEmpty();
    }

    private void start(Intent intent, int requestCode, Activity caller) {
        Intent sent = intent;
        if (intent.getComponent() == null) {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            if (info == null) {
                return;
            }
            intent = new Intent(intent).setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
        }
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            startedIntents.add(intent);
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 || isSingleTask(type)) {
                for (int i = 0; i < stack.size(); i++) {
                    if (stack.get(i).get().getClass() == type) {
                        boolean top = true;
                        while (stack.size() > i + 1) {
                            destroy(stack.remove(stack.size() - 1), top);
                            requestCodes.remove(requestCodes.size() - 1);
                            callers.remove(callers.size() - 1);
                            sentIntents.remove(sentIntents.size() - 1);
                            top = false;
                        }
                        stack.get(i).newIntent(intent).restart().resume();
                        return;
                    }
                }
            }
            if (!stack.isEmpty()) {
                stack.get(stack.size() - 1).pause().stop();
            }
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
            stack.add(controller);
            requestCodes.add(requestCode);
            callers.add(caller);
            sentIntents.add(sent);
            controller.setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private boolean isSingleTask(Class<?> type) {
        try {
            return app.getPackageManager().getActivityInfo(new ComponentName(app, type), 0).launchMode
                    == android.content.pm.ActivityInfo.LAUNCH_SINGLE_TASK;
        } catch (Exception e) {
            return false;
        }
    }

    private boolean dropFinished() {
        boolean changed = false;
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity activity = stack.get(i).get();
            if (activity.isFinishing() || activity.isDestroyed()) {
                boolean wasTop = i == stack.size() - 1;
                ActivityController<? extends Activity> gone = stack.remove(i);
                int requestCode = requestCodes.remove(i);
                Activity caller = callers.remove(i);
                Intent sent = sentIntents.remove(i);
                // The result is the one set when it finished, as Android hands it on (not one set later in onDestroy).
                int resultCode = shadowOf(activity).getResultCode();
                Intent resultData = shadowOf(activity).getResultIntent();
                destroy(gone, wasTop);
                if (requestCode >= 0 && caller != null && !caller.isFinishing() && !caller.isDestroyed()) {
                    shadowOf(caller).receiveResult(sent, resultCode, resultData);
                }
                if (wasTop && i > 0) {
                    stack.get(i - 1).restart().resume();
                }
                changed = true;
            }
        }
        return changed;
    }

    /** Only the top activity is resumed; the ones below it are stopped. */
    private static void destroy(ActivityController<? extends Activity> controller, boolean resumed) {
        if (!controller.get().isDestroyed()) {
            if (resumed) {
                controller.pause().stop();
            }
            controller.destroy();
        }
    }

    // What a person does and sees on the top screen.

    public <T extends View> T view(int id) {
        T view = top().findViewById(id);
        if (view == null) {
            throw new AssertionError("no view " + app.getResources().getResourceEntryName(id) + " on " + top().getClass().getSimpleName());
        }
        return view;
    }

    public void type(int id, String text) {
        EditText edit = view(id);
        edit.setText(text);
    }

    public void click(int id) {
        view(id).performClick();
        settle();
    }

    /** A finger pulls the list in this frame down from its top and lets go. */
    public void pullDown(View frame) {
        long down = SystemClock.uptimeMillis();
        float x = frame.getWidth() / 2f;
        frame.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, 20, 0));
        for (int y = 40; y <= 620; y += 20) {
            frame.dispatchTouchEvent(MotionEvent.obtain(down, down + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        frame.dispatchTouchEvent(MotionEvent.obtain(down, down + 640, MotionEvent.ACTION_UP, x, 620, 0));
        settle();
    }

    /** The texts the top screen shows, one per line. */
    public String texts() {
        StringBuilder out = new StringBuilder();
        collectTexts(top().getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collectTexts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            if (text != null && text.length() > 0) {
                out.append(text).append('\n');
            } else if (hint != null && hint.length() > 0) {
                out.append('(').append(hint).append(")\n");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The views of that type under root that are shown. */
    public static <T extends View> List<T> shown(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root) && root.isShown()) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(shown(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    /** Draws the top screen into a PNG file. */
    public void screenshot(File file) throws Exception {
        View root = top().getWindow().getDecorView().getRootView();
        int width = root.getWidth() > 0 ? root.getWidth() : 1080;
        int height = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
