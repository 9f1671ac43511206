/*
 * Receives granted and denied permission lists, plus a re-check after settings.
 */
package com.sky.common.base;

import java.util.List;

public interface PermissionCallback {
  void onPermissionsGranted(int requestCode, List<String> perms);

  void onSettingsResult(boolean res);

  void onPermissionsDenied(int requestCode, List<String> perms);

}
