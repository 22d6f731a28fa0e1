/*
 * Stand-in for the permission helper library (com.firetrap.permissionhelper), which is not served:
 * what runs when a requested permission is denied; showRationale is true when the system advises
 * explaining why the permission is needed.
 */
package com.firetrap.permissionhelper.action;

public interface OnDenyAction {
    void call(int requestCode, boolean showRationale);
}
