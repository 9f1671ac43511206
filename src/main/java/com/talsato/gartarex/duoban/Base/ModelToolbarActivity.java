/*
 * Adds to each toolbar activity a draggable floating avatar for the current chat room, a
 * VIP-upgrade dialog shown from a broadcast, a white status bar and permission-result routing.
 * onCreate locks portrait and prepares the float-window parameters and the immersion bar. onResume
 * shows the float view when ChatRoomManager has a room and registers the upgrade receiver. onPause
 * removes the view and unregisters, so the two callbacks must stay paired. The float position is
 * kept in static fields, so a drag in one screen carries over to the next.
 */
package com.talsato.gartarex.duoban.Base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gartarex.ksbk.baseprojectlib.Base.ToolbarActivity;
import com.talsato.gartarex.duoban.UI.ShapeImageView;
import com.gyf.immersionbar.ImmersionBar;
import com.talsato.gartarex.duoban.ChattingRoom.ChatRoomActivity;
import com.talsato.gartarex.duoban.ChattingRoom.ChatRoomManager;
import com.talsato.gartarex.duoban.MyFragment.VipActivity;
import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.Utils.StringUtils;
import com.talsato.gartarex.duoban.javaBean.UpdateMessage;
import com.sky.common.aop.permission.AspectManager;
import com.sky.common.base.PermissionCallback;
import com.synoza.pipi91.Utils.DialogUtils;
import com.synoza.pipi91.Utils.LogUtil;
import com.synoza.pipi91.Utils.UIHelper;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class ModelToolbarActivity extends ToolbarActivity implements EasyPermissions.PermissionCallbacks {
    protected ImmersionBar immersionBar;

    private boolean toolbarLocked = false;

    int screenWidth;
    private int downRawX;
    private int downRawY;
    /**
     * Static, so the floating view reopens wherever it was last dragged, in any activity; an x of
     * exactly 0 counts as unset and takes the default spot in initFloatWindow.
     */
    private static int floatX=0;
    private static int floatY=0;

    private WindowManager windowManager = null;
    private WindowManager.LayoutParams floatLayoutParams = null;
    private View floatView = null;
    /**
     * Handles the level-upgrade broadcast registered in onResume by showing a dialog with the
     * member's avatar, level and nickname; its button opens VipActivity and closes the dialog.
     */
    BroadcastReceiver updateReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context,Intent intent) {

                    final UpdateMessage message = (UpdateMessage) intent.getSerializableExtra("UpdateMessage");

                    View dialogView= LayoutInflater.from(context).inflate(R.layout.dialog_update,null);
                    final  AlertDialog dialog=new AlertDialog.Builder(context).setView(dialogView).create();


                    TextView tv_title=dialogView.findViewById(R.id.title);
                    ShapeImageView headImageView=dialogView.findViewById(R.id.head_image);
                    TextView vip_current=dialogView.findViewById(R.id.vip_current);
                    TextView vip_nick=dialogView.findViewById(R.id.vip_nick);
                    Button check=dialogView.findViewById(R.id.check_detail);
                    tv_title.setText( "您的会员升级了");
                    com.bumptech.glide.Glide.with(context).load(StringUtils.normalizeUrl(message.getAvatar())).into(headImageView);
                    vip_current.setText("VIP"+message.getLevel());
                    vip_nick.setText(message.getNickname());
                    check.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(context, VipActivity.class));
                            dialog.dismiss();
                        }
                    });

                    dialog.show();
                    WindowManager.LayoutParams params=dialog.getWindow().getAttributes();
                    WindowManager wm= (WindowManager) context.getSystemService(context.WINDOW_SERVICE);
                    // Integer division runs before the multiply: a 1080-pixel-wide display gives
                    // 1080/10*7 = 756 wide and 756*1.4 = 1058 tall after truncation.
                    params.width=wm.getDefaultDisplay().getWidth()/10*7;
                    params.height=(int) (params.width*1.4);
                    dialog.getWindow().setAttributes(params);

        }
    };

    /**
     * Must run before showFloatView, which adds the view with these layout parameters; onCreate
     * calls it.
     */
    private void initFloatWindow() {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();//拿到TouchSlop，滑动阈值
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // An application-level window that takes no focus and passes touches outside itself to the
        // activity underneath.
        floatLayoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                PixelFormat.TRANSLUCENT);
        screenWidth = windowManager.getDefaultDisplay().getWidth();
        // Default placement puts the square one fifth of the width from the right edge and 200
        // pixels plus its own size above the bottom: on 1080x1920 that is x 864, y 1504.
        if (floatX == 0) {
            floatX = screenWidth - screenWidth / 5;
            floatY = windowManager.getDefaultDisplay().getHeight() - 200 - screenWidth / 5;
        }
        floatLayoutParams.x = floatX;
        floatLayoutParams.y = floatY;
        // A square one fifth of the screen width, 216 pixels on a 1080-wide display.
        floatLayoutParams.width = screenWidth / 5;
        floatLayoutParams.height = screenWidth / 5;
        // Top-left gravity makes x and y offsets from the top-left corner, matching the
        // raw-coordinate deltas the drag adds.
        floatLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;


    }

    private void showFloatView() {
        // Removing an attached earlier view first stops repeated resumes from adding a second copy
        // to the window manager.
        if (floatView != null)
            if (floatView.isAttachedToWindow())
                windowManager.removeViewImmediate(floatView);
        floatView = LayoutInflater.from(context).inflate(R.layout.bottom_view, null);
        com.talsato.gartarex.duoban.UI.ShapeImageView im=floatView.findViewById(R.id.image);
        Glide.with(context).load(""+ChatRoomManager.getInstance().getRoom().getAvatar()).into(im);
        im.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A press that moved beyond the touch slop was a drag, so its click is dropped.
                if (hasMoved) return;
                if (ChatRoomManager.getInstance().getRoom() != null) {
                    ChatRoomActivity.launch(context, ChatRoomManager.getInstance().getRoom());
                }
            }
        });
        // The touch listener returns false, so taps still reach the click listener.
        im.setOnTouchListener(floatTouchListener);
        // Reapplies the static position, which a drag in another activity may have changed.
        floatLayoutParams.x = floatX;
        floatLayoutParams.y = floatY;
        windowManager.addView(floatView, floatLayoutParams);
        floatView.invalidate();
    }

    float lastRawX;
    float lastRawY;

    /**
     * Cleared on each press and set once the finger passes touchSlop; the click listener reads it.
     */
    boolean hasMoved = false;
    int touchSlop = 0;
    View.OnTouchListener floatTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN: {
                    hasMoved = false;
                    lastRawX = (int) event.getRawX();
                    lastRawY = (int) event.getRawY();
                    // The press point is kept apart from the last point: slop is measured from the
                    // press, while movement adds the step since the last event.
                    downRawX= (int) event.getRawX();
                    downRawY= (int) event.getRawY();
                    break;
                }
                case MotionEvent.ACTION_MOVE:
                    rawX = (int) event.getRawX();
                    rawY = (int) event.getRawY();
                    // With a slop of 8, a 5-pixel wobble still allows the click and a 9-pixel move
                    // drops it; the view follows the finger either way.
                    if(Math.abs(rawX-downRawX)>touchSlop||Math.abs(rawY-downRawY)>touchSlop)
                        hasMoved=true;
                    floatX += (rawX - lastRawX);
                    floatY += (rawY - lastRawY);
                    floatLayoutParams.x = floatX;
                    floatLayoutParams.y = floatY;
                    windowManager.updateViewLayout(floatView, floatLayoutParams);
                    lastRawX = rawX;
                    lastRawY = rawY;
                    break;
                case MotionEvent.ACTION_UP:
                    break;
            }
            return false;
        }
    };
    private int rawX;
    private int rawY;
    protected void setToolbarTitle(String title) {
        getToolbar().setBackgroundResource(R.drawable.toolbar_bg);
        setTitle(title);
    }

    @Override
    protected void setupActionBar() {
        super.setupActionBar();
        setNavigationIconRes(R.drawable.icon_back_new);
    }

    /**
     * Uses immersionBar, which onCreate creates just before calling this; subclasses can override
     * it to restyle the status bar.
     */
    protected void initImmersionBar() {
        immersionBar.fitsSystemWindows(true)
                .statusBarColor("#FFFFFFFF").statusBarDarkFont(true, 0.2f).init();
    }

    protected void onInitHook() {
    }

    protected void lockToolbar() {
        toolbarLocked = true;
    }

    public boolean isToolbarLocked() {
        return toolbarLocked;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only the return from the app settings screen opened by EasyPermissions'
        // AppSettingsDialog.
        if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE) {
            if (permissionListener != null) {
                // Reports true only when a permission list is stored and every entry in it is now
                // granted.
                permissionListener.onSettingsResult(permissionsToRequest != null &&
                        EasyPermissions.hasPermissions(this, permissionsToRequest));
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        initFloatWindow();
        // Created before initImmersionBar, which reads this field.
        immersionBar = ImmersionBar.with(this);
        initImmersionBar();



    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DialogUtils.dismiss();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        UIHelper.hideKeyboard(this);
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Matches the onResume condition and also checks that the view is attached, so removeView
        // runs only on a view that was added.
        if (ChatRoomManager.init(this).getRoom() != null && !(context instanceof ChatRoomActivity)
                && floatView != null && floatView.isAttachedToWindow()) {
            LogUtil.d("onResume dialog hidden");
            windowManager.removeView(floatView);

        }
        // Pairs with the registration in onResume: each resume registers and each pause
        // unregisters.
        unregisterReceiver(updateReceiver);

    }

    /**
     * Receives permission outcomes from the EasyPermissions callbacks and from the settings-screen
     * result.
     */
    private PermissionCallback permissionListener;

    /**
     * Permissions checked again after the settings screen; null counts as not granted.
     */
    private String[] permissionsToRequest;

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (permissionListener != null)
            permissionListener.onPermissionsDenied(requestCode, perms);

    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (permissionListener != null)
            permissionListener.onPermissionsGranted(requestCode, perms);

    }

    /**
     * Static description of the onRequestPermissionsResult execution, built once at class load and
     * reused for each join point.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Passes the call to the aspect before the default handling
        JoinPoint execute = Factory.makeJP(ajc$tjp_0, this, this, new Object[]{Conversions.intObject(requestCode), permissions, grantResults});
        AspectManager.aspectOf().handleJoinPoint(execute);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions then calls this activity's onPermissionsGranted or onPermissionsDenied,
        // which pass the result to permissionListener.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);


    }

    static {
        // Runs when the class loads, so ajc$tjp_0 is set before any permission result arrives.
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("ModelToolbarActivity.java", ModelToolbarActivity.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onRequestPermissionsResult", "com.talsato.gartarex.duoban.Base.ModelToolbarActivity", "int:[Ljava.lang.String;:[I", "requestCode:permissions:grantResults", "", "void"), 337);
    }

    /**
     * Registers a receiver that only this app's broadcasts reach (not exported, from API 33).
     */
    protected void registerPrivateReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        // RECEIVER_NOT_EXPORTED exists only from API 33; older versions use the overload without
        // flags.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The float view appears only when a room is open and the current screen is not the chat
        // room itself.
        if (ChatRoomManager.init(this).getRoom() != null && !(context instanceof ChatRoomActivity)) {
            LogUtil.d("onResume dialog show");
            showFloatView();
        }
        // Registered with the plain overload on every resume, under the app's upgrade action.
        registerReceiver(updateReceiver,new IntentFilter("com.synoza.pipi91update_level"));


    }

    /**
     * Each title change reapplies the toolbar background and the black title colour, so titles set
     * anywhere get the same style.
     */
    @Override
    public void setTitle(CharSequence titleId) {
        super.setTitle(titleId);
        getToolbar().setBackgroundResource(R.drawable.toolbar_bg);
        getTitleView().setTextColor(getResources().getColor(R.color.text_black));
    }
}
