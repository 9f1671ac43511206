/*
 * Base screen that shows a layout chosen by the subclass and routes runtime permission requests
 * through EasyPermissions to one callback. requestPermission stores the callback and the requested
 * permissions, then asks for them. The system result comes back to onRequestPermissionsResult,
 * which hands it to EasyPermissions; EasyPermissions then calls onPermissionsGranted or
 * onPermissionsDenied here, and those pass it on to the stored callback. Coming back from the app
 * settings screen re-checks the stored permissions and reports through onSettingsResult.
 */
package com.sky.common.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;

import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public abstract class BaseActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {

  /**
   * Every request made through requestPermission uses this code, so the callbacks receive 130 for
   * all of them.
   */
  private static final int REQUEST_PERMIONSS = 130;

  protected ImmersionBar immersionBar;

  protected Context mContext;
  private PermissionCallback mPermissionCallback;
  private String[] mPerms;

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE) {
      // Fires whatever the result code, as the settings screen usually returns a cancelled result.
      // With a null mPerms, meaning no earlier request, it reports false.
      if (mPermissionCallback != null) {
        mPermissionCallback.onSettingsResult(null != mPerms && EasyPermissions.hasPermissions(this, mPerms));
      }
    }
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Runs before mContext is set, so subclasses can find views as soon as super.onCreate returns.
    setContentView(getLayoutResId());
    mContext = this;
  }

  @Override
  public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
    // Before any requestPermission call the callback is null, so results are dropped.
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
    // EasyPermissions splits the results into granted and denied lists and calls back the two
    // methods above.
    EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
  }

  protected abstract int getLayoutResId();

  protected void requestPermission(String rationale, PermissionCallback permissionCallback, String... perms) {
    // Replaces any earlier callback and list, so only the latest request receives results.
    mPermissionCallback = permissionCallback;
    mPerms = perms;
    EasyPermissions.requestPermissions(this, rationale, REQUEST_PERMIONSS, perms);
  }
}
