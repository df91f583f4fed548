/*
 * Base callback whose success hook does nothing unless a subclass overrides it.
 */
package app.listener;

/**
 * 权限申请结果
 */
public class PermissionCallback {
    public void onPermissionSuc() {
    }
}
