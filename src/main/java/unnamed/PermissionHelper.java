package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Asks for the storage permission that the manifest declares; calls back at once when it is
 * already granted.
 */
public class PermissionHelper {
    public static final int REQUEST_CODE = 100;

    public static void requestPermission(Activity activity, PermissionCallback callback) {
        String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            callback.onGranted();
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{permission}, REQUEST_CODE);
        }
    }
}
