/*
 * Robolectric tests for the apps grid screen, driven through StartLauncher's helpers. Each test
 * installs fake packages, starts the launcher activity, lets the delayed load run, and then reads
 * the grid's adapter or its laid-out card views. They fix the list order (leanback apps first, the
 * bundled order and hide lists), D-pad moves across the seven-column grid, reloading on resume,
 * the selected card's label, and what a click and a long press start.
 */
package com.obderix.applications.activity;

import static com.obderix.applications.activity.StartLauncher.card;
import static com.obderix.applications.activity.StartLauncher.grid;
import static com.obderix.applications.activity.StartLauncher.idle;
import static com.obderix.applications.activity.StartLauncher.install;
import static com.obderix.applications.activity.StartLauncher.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import androidx.leanback.widget.VerticalGridView;

import com.obderix.applications.R;
import com.obderix.applications.models.bean.AppInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppsGridFragmentTest {
    private static final String LEANBACK = Intent.CATEGORY_LEANBACK_LAUNCHER;

    /**
     * Reads the adapter in display order as package names, so order checks compare plain lists.
     */
    private static List<String> shown(AppsGridFragment grid) {
        List<String> packages = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().size(); i++) {
            packages.add(((AppInfoBean) grid.getAdapter().get(i)).packageName);
        }
        return packages;
    }

    @Test
    public void startShowsLeanbackAppsFirstOncePerPackageWithoutItself() {
        install("a.launcher", "Launcher only", Intent.CATEGORY_LAUNCHER);
        install("b.leanback", "Leanback", LEANBACK);
        install("c.both", "Both", LEANBACK, Intent.CATEGORY_LAUNCHER);
        AppsGridActivity activity = start().get();
        // install() writes into RuntimeEnvironment's application, so the context the app code
        // reaches through MainApplication must be that same instance, or it would not see the fake
        // packages.
        assertSame(RuntimeEnvironment.getApplication(), MainApplication.getContext());
        assertTrue(MainApplication.getContext() instanceof MainApplication);
        AppsGridFragment grid = grid(activity);
        // The D-pad test's row arithmetic depends on these seven columns.
        assertEquals(7, grid.getGridPresenter().getNumberOfColumns());
        // c.both answers both categories yet is listed once, among the leanback apps. The
        // launcher's own package has a leanback launch intent, since start() resolves one, but it
        // is not listed.
        assertEquals(Arrays.asList("b.leanback", "c.both", "a.launcher"), shown(grid));
        assertEquals("Both", ((AppInfoBean) grid.getAdapter().get(1)).name);
    }

    @Test
    public void bundledPassListHidesItsApps() {
        install("a.app", "A", LEANBACK);
        // documentsui is an installed launcher app, yet the bundled list removes it while the
        // ordinary app stays.
        install("com.android.documentsui", "Files", Intent.CATEGORY_LAUNCHER);
        assertEquals(Arrays.asList("a.app"), shown(grid(start().get())));
    }

    @Test
    public void bundledOrderListPutsItsAppsFirstInListOrder() {
        install("a.app", "A", LEANBACK);
        install("com.android.vending", "Store", LEANBACK);
        install("com.android.tv.settings", "Settings", LEANBACK);
        // Settings was installed after the store but comes first, so this order is the bundled
        // list's, not install order or name order.
        assertEquals(Arrays.asList("com.android.tv.settings", "com.android.vending", "a.app"),
                shown(grid(start().get())));
    }

    /**
     * Only the key-down is sent through the activity. The result tells whether something consumed
     * it, and idle lets the selection settle before it is read.
     */
    private static boolean press(AppsGridActivity activity, int keyCode) {
        boolean handled = activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        idle();
        return handled;
    }

    private static void select(AppsGridFragment grid, int position) {
        grid.setSelectedPosition(position);
        idle();
    }

    private static int selected(AppsGridFragment grid) {
        // The selection is read from the VerticalGridView, so it shows where the grid actually
        // moved.
        return ((VerticalGridView) grid.getView().findViewById(R.id.browse_grid)).getSelectedPosition();
    }

    @Test
    public void dpadWrapsBetweenRowsAndDropsToTheLastRow() {
        // Seventeen apps on seven columns make the rows 0–6, 7–13 and a short last row, 14–16.
        for (int i = 0; i < 17; i++) {
            install(String.format("app.n%02d", i), "App " + i, LEANBACK);
        }
        AppsGridActivity activity = start().get();
        AppsGridFragment grid = grid(activity);
        select(grid, 14);
        // Left from 14, the first cell of the last row, wraps to 13, the end of the row above.
        assertTrue(press(activity, KeyEvent.KEYCODE_DPAD_LEFT));
        assertEquals(13, selected(grid));
        select(grid, 6);
        // Right from 6, the end of the first row, wraps to 7, the start of the second row.
        assertTrue(press(activity, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertEquals(7, selected(grid));
        select(grid, 11);
        // Down from 11 would be 18, past the last index 16, so the selection goes to 14 in the
        // last row.
        assertTrue(press(activity, KeyEvent.KEYCODE_DPAD_DOWN));
        assertEquals(14, selected(grid));
        // No wrap on the first row, and no jump from a row with an item below.
        select(grid, 0);
        // Position 0 has nothing before it, so the left press is left unhandled.
        assertFalse(press(activity, KeyEvent.KEYCODE_DPAD_LEFT));
        select(grid, 4);
        // The press is not consumed, and the assertion below shows the selection did not move.
        assertFalse(press(activity, KeyEvent.KEYCODE_DPAD_DOWN));
        assertEquals(4, selected(grid));
    }

    @Test
    public void resumeAfterPauseShowsAppsInstalledMeanwhile() {
        install("a.app", "A", LEANBACK);
        ActivityController<AppsGridActivity> controller = start();
        // The package is installed while the activity is paused, so it can only appear if resume
        // reloads the list; idle lets that reload run before the adapter is read.
        controller.pause();
        install("b.app", "B", LEANBACK);
        controller.resume();
        idle();
        assertEquals(Arrays.asList("a.app", "b.app"), shown(grid(controller.get())));
    }

    @Test
    public void selectionShowsOnlyTheSelectedCardsName() {
        install("a.app", "A", LEANBACK);
        install("b.app", "B", LEANBACK);
        AppsGridFragment grid = grid(start().get());
        select(grid, 1);
        // The other cards' labels are INVISIBLE rather than GONE, so they keep their layout space
        // while hidden.
        assertEquals(View.VISIBLE, card(grid, 1).findViewById(R.id.name_text).getVisibility());
        assertEquals(View.INVISIBLE, card(grid, 0).findViewById(R.id.name_text).getVisibility());
        // Moving the selection back checks that the label follows it both ways, not only on the
        // first select.
        select(grid, 0);
        assertEquals(View.VISIBLE, card(grid, 0).findViewById(R.id.name_text).getVisibility());
        assertEquals(View.INVISIBLE, card(grid, 1).findViewById(R.id.name_text).getVisibility());
    }

    @Test
    public void clickStartsTheAppsActivityInANewTask() {
        install("a.app", "A", LEANBACK);
        AppsGridFragment grid = grid(start().get());
        card(grid, 0).performClick();
        // getNextStartedActivity removes and returns the oldest intent the application's shadow
        // recorded.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // install() names the activity packageName + ".MainActivity", which the short form writes
        // as a.app/.MainActivity.
        assertEquals("a.app/.MainActivity", started.getComponent().flattenToShortString());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void longPressAsksToUninstallTheSelectedApp() {
        install("a.app", "A", LEANBACK);
        install("b.app", "B", LEANBACK);
        AppsGridFragment grid = grid(start().get());
        select(grid, 1);
        // Held OK key: the long press fires before the key comes up, and no click follows it.
        card(grid, 1).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        // idle moves the main looper on by 500 ms while the key is still down, which gives the
        // pending long-press check time to fire.
        idle();
        card(grid, 1).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, started.getAction());
        // The uninstall targets the selected card's package, b.app, and not the first one.
        assertEquals("package:b.app", started.getDataString());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
