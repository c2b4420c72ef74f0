/*
 * Reads one string from the app's manifest meta-data; null is returned for a null context or key,
 * an unknown package, no meta-data, or a missing key.
 */
package com.selravan.drpd.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class MetaHelper {
    public static String getMetaValue(Context context, String metaKey) {
        String metaValue = null;
        if (context != null && metaKey != null) {
            try {
                ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                Bundle bundle = null;
                if (applicationInfo != null) {
                    bundle = applicationInfo.metaData;
                }
                if (bundle != null) {
                    // Bundle.getString also yields null when the entry exists but is not a string,
                    // such as an integer value.
                    metaValue = bundle.getString(metaKey);
                }
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        return metaValue;
    }
}
