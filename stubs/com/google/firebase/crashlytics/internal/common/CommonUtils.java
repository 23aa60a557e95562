// Stand-in for CommonUtils of Firebase Crashlytics (com.google.firebase:firebase-crashlytics), which
// Maven Central does not serve. Only the member the app calls: the root check reads the device, a
// build signed with test keys or an su binary in one of the usual places counts as rooted.
package com.google.firebase.crashlytics.internal.common;

import android.content.Context;
import android.os.Build;
import java.io.File;

public class CommonUtils {
    private static final String[] SU_PATHS = {
            "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sbin/su", "/vendor/bin/su",
            "/su/bin/su", "/data/local/su", "/data/local/bin/su", "/data/local/xbin/su",
            "/system/app/Superuser.apk"};

    private CommonUtils() {
    }

    public static boolean isRooted(Context context) {
        String tags = Build.TAGS;
        if (tags != null && tags.contains("test-keys")) {
            return true;
        }
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
