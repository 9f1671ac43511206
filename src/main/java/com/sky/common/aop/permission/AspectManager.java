package com.sky.common.aop.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.Toast;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;

/**
 * The permission aspect. Around a @NeedPermission method it proceeds at once when the permission is
 * held; otherwise it asks Android for it in the host activity and keeps the join point until the
 * answer comes (to its own window-less fragment, or through the woven onRequestPermissionsResult
 * that calls handleJoinPoint or handlePermissionsResult). The join point proceeds if the permission
 * was granted; if refused, the annotation's text is shown.
 */
public class AspectManager {

    private static final int REQUEST_CODE = 0x7A31;
    private static final String FRAGMENT_TAG = "permission_aspect";

    private static final AspectManager INSTANCE = new AspectManager();

    private ProceedingJoinPoint pendingJoinPoint;
    private NeedPermission pendingPermission;
    private Activity pendingActivity;

    public static AspectManager aspectOf() {
        return INSTANCE;
    }

    public static AspectManager getInstance() {
        return INSTANCE;
    }

    public void checkPermission(ProceedingJoinPoint joinPoint, NeedPermission permission) throws Throwable {
        Activity activity = hostActivity(joinPoint.getThis());
        if (activity == null || permission == null) {
            return;
        }
        if (ContextCompat.checkSelfPermission(activity, permission.permission()) == PackageManager.PERMISSION_GRANTED) {
            joinPoint.proceed();
            return;
        }
        // Only the latest request is kept; an earlier one still waiting is dropped.
        pendingJoinPoint = joinPoint;
        pendingPermission = permission;
        pendingActivity = activity;
        String[] permissions = {permission.permission()};
        if (activity instanceof FragmentActivity) {
            // A window-less fragment asks, so the answer reaches this aspect whatever the host
            // activity does with its own onRequestPermissionsResult.
            FragmentManager manager = ((FragmentActivity) activity).getSupportFragmentManager();
            Fragment fragment = manager.findFragmentByTag(FRAGMENT_TAG);
            if (fragment == null) {
                fragment = new PermissionFragment();
                manager.beginTransaction().add(fragment, FRAGMENT_TAG).commitNowAllowingStateLoss();
            }
            fragment.requestPermissions(permissions, REQUEST_CODE);
        } else {
            ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
        }
    }

    public void intercept(ProceedingJoinPoint joinPoint, NeedPermission permission) throws Throwable {
        checkPermission(joinPoint, permission);
    }

    /**
     * The join point of an onRequestPermissionsResult(int, String[], int[]) execution.
     */
    public void handleJoinPoint(JoinPoint joinPoint) {
        Object[] args = joinPoint.getArgs();
        if (args == null || args.length < 3) {
            return;
        }
        onRequestPermissionsResult((Integer) args[0], (String[]) args[1], (int[]) args[2]);
    }

    public void handlePermissionsResult(JoinPoint joinPoint) {
        handleJoinPoint(joinPoint);
    }

    private void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An activity sees a fragment's request code with the fragment's index in the high bits.
        if ((requestCode & 0xffff) != REQUEST_CODE || pendingJoinPoint == null) {
            return;
        }
        ProceedingJoinPoint joinPoint = pendingJoinPoint;
        NeedPermission permission = pendingPermission;
        Activity activity = pendingActivity;
        pendingJoinPoint = null;
        pendingPermission = null;
        pendingActivity = null;

        boolean granted = false;
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (permission.permission().equals(permissions[i])) {
                granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
            }
        }
        if (granted) {
            try {
                joinPoint.proceed();
            } catch (Throwable throwable) {
                throw throwable instanceof RuntimeException ? (RuntimeException) throwable : new RuntimeException(throwable);
            }
        } else {
            String text = TextUtils.isEmpty(permission.rationale()) ? permission.message() : permission.rationale();
            if (!TextUtils.isEmpty(text)) {
                Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Receives the answers to the requests of checkPermission.
     */
    public static class PermissionFragment extends Fragment {
        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            aspectOf().onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private static Activity hostActivity(Object target) {
        if (target instanceof Activity) {
            return (Activity) target;
        }
        if (target instanceof Fragment) {
            return ((Fragment) target).getActivity();
        }
        if (target instanceof android.app.Fragment) {
            return ((android.app.Fragment) target).getActivity();
        }
        return null;
    }
}
