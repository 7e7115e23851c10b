/*
 * PermissionHelper calls onGranted at once when the storage permission is already held.
 */
package unnamed;

public interface PermissionCallback {
    void onGranted();
}
