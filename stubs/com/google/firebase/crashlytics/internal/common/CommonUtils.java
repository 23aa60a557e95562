// Stand-in for CommonUtils of Firebase Crashlytics (com.google.firebase:firebase-crashlytics), which
// Maven Central does not serve. Only the member the app calls: the root check answers false.
package com.google.firebase.crashlytics.internal.common;

import android.content.Context;

public class CommonUtils {
    private CommonUtils() {
    }

    public static boolean isRooted(Context context) {
        return false;
    }
}
