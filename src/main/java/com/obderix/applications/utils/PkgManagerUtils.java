/*
 * Wraps PackageManager lookups and activity starts for the grid's cards: finding a package's
 * launchable activity, its label and its icon, starting a named activity, and asking for an
 * uninstall. A missing package is logged and reported as null rather than thrown, so callers must
 * check for null. Both starts add FLAG_ACTIVITY_NEW_TASK, so they work from a non-activity
 * context.
 */
package com.obderix.applications.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;

import java.util.List;

/**
 * Des: Package lookups, app start and uninstall for the grid's cards
 */
public class PkgManagerUtils {
    private static final String TAG = "ATV_PkgManagerUtils";

    /**
     * The package's leanback-launcher activity, else its launcher activity, as
     * IModuleImp.getAllInstalledActivity prefers them; null when it has neither.
     */
    public static ResolveInfo getResolveInfoByPkgName(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        // The launcher category is queried only when the leanback query finds nothing, and the
        // first match of the first category that has one wins.
        for (String category : new String[]{Intent.CATEGORY_LEANBACK_LAUNCHER, Intent.CATEGORY_LAUNCHER}) {
            // A fresh intent is built for each category. On a reused intent the categories would
            // pile up, and the second query would then need an activity that answers both
            // categories at once.
            Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
            mainIntent.addCategory(category);
            mainIntent.setPackage(packageName);
            List<ResolveInfo> infos = packageManager.queryIntentActivities(mainIntent, 0);
            if (!infos.isEmpty()) {
                return infos.get(0);
            }
        }
        Log.i(TAG, "no launchable activity pkg=" + packageName);
        return null;
    }

    public static String getAppNameByPkgName(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        try {
            // loadLabel may give a localized resource or a plain non-localized label; toString
            // turns either into a String.
            return packageManager.getApplicationInfo(packageName, 0).loadLabel(packageManager).toString();
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Exception : ", e);
        }
        return null;
    }

    public static Drawable getDrawableByPkgName(Context context, String packageName) {
        try {
            return context.getPackageManager().getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Exception : ", e);
        }
        return null;
    }

    /**
     * Starts the activity in a new task, as context may be the application's. The callers pass
     * "1" as flag; it changes nothing here.
     */
    public static void startApp(Context context, String packageName, String className, String flag) {
        Log.i(TAG, "startApp pkg=" + packageName + " class=" + className + " flag=" + flag);
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setClassName(packageName, className);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Asks the system to uninstall the package; the system asks the user to confirm.
     */
    public static void uninstallPackage(Context context, String packageName) {
        // The package: URI tells ACTION_DELETE which package to remove; the tests expect the data
        // string to be exactly "package:" plus the name.
        Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
