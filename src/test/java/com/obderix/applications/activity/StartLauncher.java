/*
 * Shared Robolectric helpers for the app's tests, plus a runnable test that prints the grid.
 * install() registers fake packages with the shadow PackageManager, start() launches the real
 * launcher activity and advances the looper, and grid() and card() reach into the resulting
 * fragment and its laid-out views. Packages installed before start() are what the first load sees;
 * later installs show only after a resume.
 */
package com.obderix.applications.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;

import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.leanback.widget.VerticalGridView;

import com.obderix.applications.R;
import com.obderix.applications.models.bean.AppInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;

import java.time.Duration;

/**
 * Des: The start. Robolectric plays the TV: three apps are installed, the launcher activity is
 * started as Android starts it, and the grid's items are printed once the 100 ms load has run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartLauncher {

    @Test
    public void run() {
        install("com.example.player", "Player", Intent.CATEGORY_LEANBACK_LAUNCHER);
        install("com.example.news", "News", Intent.CATEGORY_LAUNCHER);
        install("com.example.weather", "Weather", Intent.CATEGORY_LEANBACK_LAUNCHER);
        AppsGridFragment grid = grid(start().get());
        // Prints index, label and package in adapter order, so the console shows the order the
        // grid displays.
        for (int i = 0; i < grid.getAdapter().size(); i++) {
            AppInfoBean app = (AppInfoBean) grid.getAdapter().get(i);
            System.out.println(i + ": " + app.name + " (" + app.packageName + ")");
        }
    }

    /** Installs a package with one activity that answers MAIN in each given category. */
    public static ActivityInfo install(String packageName, String label, String... categories) {
        // Packages go into the shadow of the same application that start() launches in, so the
        // app's own queries find them.
        ShadowPackageManager device = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo app = new PackageInfo();
        app.packageName = packageName;
        app.applicationInfo = new ApplicationInfo();
        app.applicationInfo.packageName = packageName;
        // loadLabel returns nonLocalizedLabel when it is set, so this string becomes the name the
        // app reads and shows on the card.
        app.applicationInfo.nonLocalizedLabel = label;
        device.installPackage(app);
        ComponentName main = new ComponentName(packageName, packageName + ".MainActivity");
        // If the activity is already present, the existing ActivityInfo is returned instead of a
        // second one being added.
        ActivityInfo activity = device.addActivityIfNotPresent(main);
        for (String category : categories) {
            // Each category gets its own MAIN filter, so an activity given both answers a query
            // for either one alone. An activity given no categories gets no MAIN filter at all.
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(category);
            device.addIntentFilterForActivity(main, filter);
        }
        // Callers can change the returned ActivityInfo, for example by adding a banner, and then
        // register it again.
        return activity;
    }

    /** Starts this package's leanback launcher activity and lets the grid's delayed load run. */
    public static ActivityController<AppsGridActivity> start() {
        Context context = RuntimeEnvironment.getApplication();
        // The intent is resolved from the app's own manifest, so the activity that starts is
        // whatever the leanback launcher entry names.
        Intent launch = context.getPackageManager().getLeanbackLaunchIntentForPackage(context.getPackageName());
        ActivityController<AppsGridActivity> controller =
                Robolectric.buildActivity(AppsGridActivity.class, launch).setup();
        idle();
        return controller;
    }

    public static void idle() {
        // Runs the main-looper tasks due within the next 500 ms of fake time, which covers the 100
        // ms delayed load and layout. It does not wait for work on other threads.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    public static AppsGridFragment grid(AppsGridActivity activity) {
        // The fragment is looked up through the activity's platform FragmentManager by its layout
        // id.
        return (AppsGridFragment) activity.getFragmentManager().findFragmentById(R.id.apps_grid_fragment);
    }

    /** The card view at a grid position; the position must be laid out. */
    public static View card(AppsGridFragment grid, int position) {
        VerticalGridView gridView = grid.getView().findViewById(R.id.browse_grid);
        // The outer holder belongs to ItemBridgeAdapter and wraps the presenter's holder, whose
        // view is the card itself.
        return ((ItemBridgeAdapter.ViewHolder) gridView.findViewHolderForAdapterPosition(position))
                .getViewHolder().view;
    }
}
