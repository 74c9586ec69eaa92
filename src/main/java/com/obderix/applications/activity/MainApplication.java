/*
 * Keeps the application instance in a static field at startup so code without its own context,
 * such as the grid's click handler, can reach it through getContext, and logs the installed
 * version name and code.
 */
package com.obderix.applications.activity;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.Log;

public class MainApplication extends Application {
    private static final String TAG = "ATV_MainApplication";

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(TAG, "onCreate");
        context = this;
        printAppVersionName(this);
    }

    private static void printAppVersionName(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            Log.i(TAG, "versionName = " + packageInfo.versionName + "   versionCode = " + packageInfo.versionCode);
        } catch (Exception e) {
            Log.e(TAG, "Exception : ", e);
        }
    }

    /**
     * Returns null until onCreate has run.
     */
    public static Context getContext() {
        return context;
    }
}
