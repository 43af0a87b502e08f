/*
 * Gathers static helpers for Android runtime permissions: request codes, checks of current grant
 * state, requests for camera, storage and calendar access, and a jump to the app's settings
 * screen. verifyPermissions and shouldShowRequestPermissionRationaleState interpret the permission
 * and result arrays Android hands to onRequestPermissionsResult. Callers match those results to a
 * request through the codes declared here.
 */
package com.belsadex.news.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;

public abstract class PermissionUtil {

    /**
     * Request codes let the result callback tell which request it is answering. Each has a
     * distinct value, so results are never mixed up.
     */
    public static final int REQUEST_CODE_CAMERA = 51;
    public static final int REQUEST_CODE_GET_ACCOUNTS = 54;
    public static final int REQUEST_CODE_READ_SMS = 55;
    public static final int REQUEST_CODE_WRITE_EXTERNAL_STORAGE = 56;
    public static final int REQUEST_CODE_ACCESS_LOCATION = 57;
    /**
     * Return values of shouldShowRequestPermissionRationaleState. That method returns -1 when
     * neither applies.
     */
    public static final int REQUEST_PERMISSION_DO_NOT_SHOW_RATIONALE = 0;
    public static final int REQUEST_PERMISSION_SHOW_RATIONALE = 1;
    public static final int REQUEST_CALENDER_PERMISSION = 88;

    /**
     * Returns true only if the array is non-empty and every entry is granted. An empty array,
     * which Android delivers when a request is interrupted, gives false. Example: [GRANTED,
     * DENIED] stops at the second entry and returns false.
     */
    public static boolean verifyPermissions(int[] grantResults) {
        boolean isPermissionGranted = false;
        // At least one result must be checked.
        if (grantResults.length >= 1) {
            isPermissionGranted = true;
            // Verify that each required permission has been granted, otherwise return false.
            for (int isGranted : grantResults) {
                if (isGranted != PackageManager.PERMISSION_GRANTED) {
                    isPermissionGranted = false;
                    break;
                }
            }
        }
        return isPermissionGranted;
    }

    /**
     * Inspects only the first denied permission. If Android would no longer show a rationale, it
     * returns the do-not-show code. If a rationale would be shown and that permission equals
     * permissionName, it returns the show code. Otherwise the loop stops. No denial, or a first
     * denial of another permission that still allows a rationale, gives -1. grantResults must be
     * at least as long as permissions.
     */
    public static int shouldShowRequestPermissionRationaleState(String[] permissions, int[] grantResults,
                                                                String permissionName, Activity mActivity) {
        for (int i = 0, len = permissions.length; i < len; i++) {
            String permission = permissions[i];
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(mActivity,
                        permission);
                if (!showRationale) {
                    // user also CHECKED "never ask again" you can either enable some fall back,
                    // disable features of your app or open another dialog explaining again the
                    // permission and directing to the app setting
                    return REQUEST_PERMISSION_DO_NOT_SHOW_RATIONALE;
                } else if (permissionName.equals(permission)) {
                    // user did NOT check "never ask again" this is a good place to explain the
                    // user why you need the permission and ask if he you want to request the
                    // permission
                    return REQUEST_PERMISSION_SHOW_RATIONALE;
                }
                break;
            }
        }
        return -1;
    }

    /**
     * Runtime permission requests exist only from API 23; below that, permissions are granted at
     * install time.
     */
    public static boolean isVersionMarshmallowAndAbove() {
        // Android version >= Marshmallow
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean checkCameraPermission(Activity mActivity) {
        int camera = ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA);
        return camera == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestCameraPermission(Activity mActivity) {
        ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.CAMERA}, REQUEST_CODE_CAMERA);
    }

    public void showDialogForPermissionSettings(String message) {

    }

    /**
     * Opens the system details screen for this app, addressed by a package URI built from the
     * context's package name. From there the user can grant permissions that were refused with
     * never ask again.
     */
    public static void openAppSettingPage(Context mContext) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", mContext.getPackageName(), null);
        intent.setData(uri);
        mContext.startActivity(intent);
    }

    public static void requestWriteExternalPermission(Activity mActivity) {
        ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                REQUEST_CODE_WRITE_EXTERNAL_STORAGE);
    }

    public static boolean checkWriteExternalStoragePermission(Activity mActivity) {
        int writeStorage = ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return writeStorage == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Passes when either calendar permission is granted, not necessarily both.
     */
    public static boolean checkCalenderPermission(Activity mActivity) {
        int writeCalendar = ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_CALENDAR);
        int readCalendar = ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.READ_CALENDAR);
        return writeCalendar == PackageManager.PERMISSION_GRANTED || readCalendar == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Requesting through the Fragment routes the result to that fragment's
     * onRequestPermissionsResult rather than the activity's.
     */
    public static void requestCalenderExternalPermission(Fragment fragment) {
        fragment.requestPermissions(new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR},
                REQUEST_CALENDER_PERMISSION);
    }

}
