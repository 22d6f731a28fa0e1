/*
 * Stand-in for the permission helper library (com.firetrap.permissionhelper), which is not served:
 * what runs when every requested permission is granted.
 */
package com.firetrap.permissionhelper.action;

public interface OnGrantAction {
    void call(int requestCode);
}
