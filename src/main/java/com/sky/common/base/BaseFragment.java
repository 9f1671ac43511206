/*
 * Base fragment with the same permission routing as BaseActivity, plus visibility tracking for
 * paged fragments. onActivityCreated, onResume, onPause and setUserVisibleHint are passed on to a
 * UserVisibleController. setUserVisibleHint also sets isVisible and calls onVisible or
 * onInvisible, and onVisible runs lazyLoad only the first time. The activity field is set in
 * onAttach and used for permission checks and the settings dialog, so those need the fragment to
 * be attached.
 */
package com.sky.common.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public abstract class BaseFragment extends Fragment implements UserVisibleController.UserVisibilityHost, EasyPermissions.PermissionCallbacks {
  private static final int REQUEST_PERMIONSS = 130;

  /**
   * Set to true once and never reset, even in onDestroyView, so a recreated view does not trigger
   * lazyLoad again.
   */
  private boolean hasInitOnce = false;
  /**
   * Built in the field initializer, so it exists before any lifecycle method passes calls to it.
   */
  private UserVisibleController userVisibleController = new UserVisibleController(this, this);

  protected Activity activity;

  /**
   * Fragment是否对用户可见
   */
  protected boolean isVisible;

  /**
   * 标志位，视图是否已创建（在 onActivityCreated() 中置为 true，onDestroyView() 中置为 false）
   */
  protected boolean mViewIsCreated = false;
  private PermissionCallback mPermissionCallback;
  private String[] mPerms;

  @Override
  public void callSuperSetUserVisibleHint(boolean isVisibleToUser) {
    // Goes straight to Fragment's implementation and skips the override below, so it neither
    // updates the controller nor calls onVisible or onInvisible.
    super.setUserVisibleHint(isVisibleToUser);
  }

  public boolean isVisibleToUser() {
    return userVisibleController.checkVisibleToUser();
  }

  @Override
  public boolean isWaitingShowToUser() {
    return userVisibleController.isWaitingShow();
  }

  /**
   * 首次对用户可见时执行
   */
  protected void lazyLoad() {

  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    this.userVisibleController.onActivityCreated();
    mViewIsCreated = true;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE) {
      if (mPermissionCallback != null) {
        // Uses the attached activity for the check; a null mPerms (no earlier request) reports
        // false.
        mPermissionCallback.onSettingsResult(null != mPerms && EasyPermissions.hasPermissions(activity, mPerms));
      }
    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Throws ClassCastException if the fragment is attached to a context that is not an Activity.
    activity = (Activity) context;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    mViewIsCreated = false;
  }

  /**
   * 对用户不可见执行
   */
  protected void onInvisible() {

  }

  @Override
  public void onPause() {
    super.onPause();
    this.userVisibleController.onPause();
  }

  @Override
  public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
    if (mPermissionCallback != null) {
      mPermissionCallback.onPermissionsDenied(requestCode, perms);
    }
  }

  @Override
  public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
    if (mPermissionCallback != null) {
      mPermissionCallback.onPermissionsGranted(requestCode, perms);
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
  }

  @Override
  public void onResume() {
    super.onResume();
    this.userVisibleController.onResume();
  }

  /**
   * 对用户可见时执行
   */
  protected void onVisible() {
    // Example: the hint set to true twice runs lazyLoad once and then leaves the flag true. A
    // subclass that overrides this must call super to keep lazy loading.
    if (!hasInitOnce) {
      lazyLoad();
      hasInitOnce = true;
    }
  }

  /**
   * Empty hook; subclasses override it to react to visibility changes.
   */
  @Override
  public void onVisibleToUserChanged(boolean isVisibleToUser, boolean invokeInResumeOrPause) {

  }

  protected void requestPermission(String rationale, PermissionCallback permissionCallback, String... perms) {
    mPermissionCallback = permissionCallback;
    mPerms = perms;
    // Passing the fragment makes results arrive through its own onRequestPermissionsResult.
    EasyPermissions.requestPermissions(this, rationale, REQUEST_PERMIONSS, perms);
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    this.userVisibleController.setUserVisibleHint(isVisibleToUser);

    // The framework can call this before onAttach or before the view exists, so lazyLoad may run
    // with no view or activity; subclasses can check mViewIsCreated.
    if (getUserVisibleHint()) {
      isVisible = true;
      onVisible();
    } else {
      isVisible = false;
      onInvisible();
    }
  }

  @Override
  public void setWaitingShowToUser(boolean waitingShowToUser) {
    this.userVisibleController.setWaitingShow(waitingShowToUser);
  }

  protected void showSettingDialog(String rationale) {
    // Uses a fixed default title.
    showSettingDialog("友情提示", rationale);
  }

  protected void showSettingDialog(String title, String rationale) {
    // An empty title or rationale shows no dialog and gives no sign of it.
    if (TextUtils.isEmpty(rationale) || TextUtils.isEmpty(title))
      return;
    // Built on the host activity; it opens the app's system settings page.
    new AppSettingsDialog.Builder(activity).setTitle(title)
      .setRationale(rationale)
      .setPositiveButton("设置")
      .setNegativeButton("退出")
      .build()
      .show();
  }
}
