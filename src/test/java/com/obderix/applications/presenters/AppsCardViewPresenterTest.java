/*
 * Tests the card presenter's artwork under Robolectric's native graphics, so bitmaps hold real
 * pixels and Glide's rounding can be measured. Packages come from StartLauncher.install, each with
 * either a banner registered on its activity or only an application icon. Cards are either taken
 * from the running grid or bound directly on a presenter from AppsPresenterSelector. The tests
 * cover banner rounding, the icon-on-background fallback, a package that is not installed, and one
 * holder switching between the two kinds of card.
 */
package com.obderix.applications.presenters;

import static com.obderix.applications.activity.StartLauncher.card;
import static com.obderix.applications.activity.StartLauncher.grid;
import static com.obderix.applications.activity.StartLauncher.idle;
import static com.obderix.applications.activity.StartLauncher.install;
import static com.obderix.applications.activity.StartLauncher.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import com.obderix.applications.R;
import com.obderix.applications.activity.AppsGridActivity;
import com.obderix.applications.models.bean.AppInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppsCardViewPresenterTest {
    /**
     * Shadow of the same PackageManager that install() writes to, used here to add banners and
     * icons.
     */
    private final ShadowPackageManager device =
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager());

    private static Drawable solid(int color) {
        // A 160×90 bitmap of one colour, so any pixel shows which drawable is displayed and
        // whether a corner was cut.
        Bitmap bitmap = Bitmap.createBitmap(160, 90, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(), bitmap);
    }

    private void installWithRedBanner(String packageName) {
        ActivityInfo activity = install(packageName, "A", Intent.CATEGORY_LEANBACK_LAUNCHER);
        // The same id is used below as the key for the red drawable, so resolving this activity's
        // banner yields that bitmap.
        activity.banner = 0x7f0f0001;
        device.addOrUpdateActivity(activity);
        device.addDrawableResolution(packageName, activity.banner, solid(Color.RED));
    }

    private static void awaitGlide(ImageView image) throws InterruptedException {
        // Glide loads off the main thread, so this sleeps in real time and then idles the looper
        // to deliver the result. It gives up after 100 tries, about 5 s, and leaves the assertions
        // that follow to fail.
        for (int i = 0; i < 100 && image.getDrawable() == null; i++) {
            Thread.sleep(50);
            idle();
        }
    }

    /**
     * Binds a bean that holds only a package name straight onto the holder, with no adapter or
     * grid involved.
     */
    private static void bind(Presenter presenter, Presenter.ViewHolder holder, String packageName) {
        AppInfoBean app = new AppInfoBean();
        app.packageName = packageName;
        presenter.onBindViewHolder(holder, app);
    }

    @Test
    public void bannerFillsMainImageWithRoundedCorners() throws InterruptedException {
        installWithRedBanner("a.app");
        ImageView banner = card(grid(start().get()), 0).findViewById(R.id.main_image);
        awaitGlide(banner);
        Bitmap shown = ((BitmapDrawable) banner.getDrawable()).getBitmap();
        // Pixel (0,0) falls inside a rounded-off corner, so it must be fully transparent, while
        // the centre keeps the banner's red.
        assertEquals(0, Color.alpha(shown.getPixel(0, 0)));
        assertEquals(Color.RED, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
    }

    @Test
    public void appWithoutBannerShowsItsIconOnAppsBg() {
        install("a.app", "A", Intent.CATEGORY_LAUNCHER);
        Drawable appIcon = solid(Color.GREEN);
        device.setApplicationIcon("a.app", appIcon);
        View card = card(grid(start().get()), 0);
        ImageView icon = card.findViewById(R.id.icon_image);
        // assertSame requires the very drawable the package manager returned, not an equal one.
        assertSame(appIcon, icon.getDrawable());
        assertEquals(View.VISIBLE, icon.getVisibility());
        // With no banner, main_image gets a bitmap background, which is checked by the colour of
        // its corner pixel.
        Bitmap bg = ((BitmapDrawable) card.findViewById(R.id.main_image).getBackground()).getBitmap();
        assertEquals(0xFF2E4A7A, bg.getPixel(0, 0));
        assertEquals("A", ((TextView) card.findViewById(R.id.name_text)).getText().toString());
    }

    @Test
    public void cardOfAPackageThatIsGoneStaysAsItIs() {
        // The activity serves only as a context here; the presenter is used outside the grid.
        AppsGridActivity activity = start().get();
        Presenter presenter = new AppsPresenterSelector(activity).getPresenter(new AppInfoBean());
        Presenter.ViewHolder holder = presenter.onCreateViewHolder(new FrameLayout(activity));
        // gone.app was never installed, so every lookup comes back empty. The card must end with
        // an empty name, a GONE icon and no background instead of throwing.
        bind(presenter, holder, "gone.app");
        assertEquals("", ((TextView) holder.view.findViewById(R.id.name_text)).getText().toString());
        assertEquals(View.GONE, holder.view.findViewById(R.id.icon_image).getVisibility());
        assertNull(holder.view.findViewById(R.id.main_image).getBackground());
    }

    @Test
    public void reboundCardDropsThePreviousAppsArtwork() throws InterruptedException {
        installWithRedBanner("a.app");
        install("b.app", "B", Intent.CATEGORY_LAUNCHER);
        device.setApplicationIcon("b.app", solid(Color.GREEN));
        AppsGridActivity activity = start().get();
        Presenter presenter = new AppsPresenterSelector(activity).getPresenter(new AppInfoBean());
        Presenter.ViewHolder holder = presenter.onCreateViewHolder(new FrameLayout(activity));
        ImageView main = holder.view.findViewById(R.id.main_image);
        // Binding b and then a on one holder is what recycling does: a's banner load must clear
        // b's icon and background.
        bind(presenter, holder, "b.app");
        bind(presenter, holder, "a.app");
        awaitGlide(main);
        assertEquals(View.GONE, holder.view.findViewById(R.id.icon_image).getVisibility());
        assertNull(main.getBackground());
        // Binding b again must clear the banner that a's load set and show the icon again. idle
        // delivers anything still queued before the checks.
        bind(presenter, holder, "b.app");
        idle();
        assertNull(main.getDrawable());
        assertEquals(View.VISIBLE, holder.view.findViewById(R.id.icon_image).getVisibility());
    }
}
