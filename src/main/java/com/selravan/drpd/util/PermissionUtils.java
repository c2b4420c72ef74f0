/*
 * Checks and requests groups of runtime permissions through the support library. Each check passes
 * only when every permission in its group is granted, stopping at the first one denied; each
 * request asks the system and leaves the answer to the activity's onRequestPermissionsResult with
 * the given request code.
 */
package com.selravan.drpd.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class PermissionUtils {
    private static boolean checkSelfPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean checkBasePermission(Context activity) {
        // Covers storage and location together; the matching requestBasePermission asks only for
        // the two storage permissions, so location must be requested through
        // requestLocationPermission.
        return checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE") && checkSelfPermission(activity, "android.permission.READ_EXTERNAL_STORAGE") && checkSelfPermission(activity, "android.permission.ACCESS_FINE_LOCATION") && checkSelfPermission(activity, "android.permission.ACCESS_COARSE_LOCATION");
    }

    public static boolean checkStorage(Context activity) {
        // Checks write access only; read storage is not tested here.
        return checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    public static boolean checkPicture(Context activity) {
        return checkSelfPermission(activity, "android.permission.CAMERA") && checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE") && checkSelfPermission(activity, "android.permission.READ_EXTERNAL_STORAGE");
    }

    public static void requestPicturePermission(Activity activity, int requestCode) {
        // The same three permissions checkPicture tests, so a full grant makes checkPicture return
        // true.
        ActivityCompat.requestPermissions(activity, new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, requestCode);
    }

    public static void requestBasePermission(Activity activity, int requestCode) {
        ActivityCompat.requestPermissions(activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, requestCode);
    }

    public static boolean checkLocationPermission(Context activity) {
        return checkSelfPermission(activity, "android.permission.ACCESS_FINE_LOCATION") && checkSelfPermission(activity, "android.permission.ACCESS_COARSE_LOCATION");
    }

    public static void requestLocationPermission(Activity activity, int requestCode) {
        // Fine and coarse are asked in one request; checkLocationPermission needs both granted.
        ActivityCompat.requestPermissions(activity, new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"}, requestCode);
    }
}
