/*
 * Checks whether the GPS provider is on, and opens the system location settings or this app's
 * details page through the given fragment. The result comes back to that fragment's
 * onActivityResult under the caller's request code.
 */
package com.baidu.eduai.colleges.util;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.Fragment;

/**
 * System switches the sign-in needs: GPS state, and the settings pages for location and for this
 * app's permissions (camera), opened for a result.
 */
public class SysSwitchUtil {

    public static boolean isGpsOpen(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider is checked; network-based location being on does not make this
        // return true.
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public static void openSysGpsSettingView(Fragment fragment, int requestCode) {
        fragment.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), requestCode);
    }

    public static void openCameraSettingView(Fragment fragment, int requestCode) {
        // A "package:" URI naming this app makes the settings screen open on this app's details,
        // where its permissions can be changed; the fragment must be attached, or getActivity
        // returns null.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", fragment.getActivity().getPackageName(), null));
        fragment.startActivityForResult(intent, requestCode);
    }
}
