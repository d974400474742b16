/*
 * Outcome callback for PermissionHelper: all granted, or a denial acknowledged.
 */
package com.dalveno.generic.security;

public interface PermissionCallback {
  void onPermissionsGranted();

  void onPermissionsDenied();
}
