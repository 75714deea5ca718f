package util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public final class ActivityResultHelper {

    private ActivityResultHelper() {
    }

    /**
     * Runs start at once when the app may read the user's pictures, else asks for that permission
     * with requestCode; the activity's onRequestPermissionsResult then starts or closes the picker.
     */
    public static void register(Activity activity, int requestCode, Runnable start) {
        // READ_MEDIA_IMAGES replaces READ_EXTERNAL_STORAGE for pictures from API 33 on
        String permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            start.run();
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        }
    }
}
