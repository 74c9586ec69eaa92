/*
 * Builds and fills the leanback cards that each show one installed app. onCreateView wraps the
 * side_info_card layout in a focusable BaseCardView. onBindViewHolder looks up the package and
 * sets the label. It then shows either the activity banner, loaded through Glide with center crop
 * and rounded corners, or a default background with the app icon. Items that are not AppInfoBean,
 * or whose package does not resolve, leave the card's views unchanged.
 */
package com.obderix.applications.presenters;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.BaseCardView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.obderix.applications.R;
import com.obderix.applications.models.bean.AppInfoBean;
import com.obderix.applications.utils.GlideRoundTransform;
import com.obderix.applications.utils.PkgManagerUtils;

/**
 * Des: CardView Presenter
 */
public class AppsCardViewPresenter extends AbstractCardPresenter<BaseCardView> {
    private String TAG = "ATV_AppsCardViewPresenter";

    public AppsCardViewPresenter(Context context) {
        super(context);
    }

    @Override
    protected BaseCardView onCreateView() {
        BaseCardView cardView = new BaseCardView(getContext(), null, R.style.SideInfoCardStyle);
        cardView.setFocusable(true);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated without a parent, then added at index 0 so it is the card's first child.
        final View view = inflater.inflate(R.layout.side_info_card, null);
        cardView.addView(view, 0);
        return cardView;
    }

    @Override
    public void onBindViewHolder(Object item, BaseCardView cardView) {
        ImageView bg = cardView.findViewById(R.id.main_image);
        ImageView icon = cardView.findViewById(R.id.icon_image);
        TextView textname = cardView.findViewById(R.id.name_text);

        if (item instanceof AppInfoBean) {
            AppInfoBean appInfo = (AppInfoBean) item;
            // A null result skips all binding, so a recycled card keeps whatever it showed before.
            ResolveInfo info = PkgManagerUtils.getResolveInfoByPkgName(getContext(), appInfo.packageName);
            if (info != null) {
                try {
                    PackageManager pm = getContext().getPackageManager();
                    // An empty name leaves the previous text in place and is only logged.
                    String name = PkgManagerUtils.getAppNameByPkgName(getContext(), appInfo.packageName);
                    if (!TextUtils.isEmpty(name))
                        textname.setText(name);
                    else
                        Log.i(TAG, "textname=null pkg=" + appInfo.packageName);
                    // A banner becomes the main image. Without one, the default background is
                    // shown and the app icon is placed on top. A rebound card drops the other kind.
                    Drawable drawable = info.activityInfo.loadBanner(pm);
                    if (drawable != null) {
                        // Clears the default background and hides the icon that an earlier
                        // no-banner bind may have left on this recycled card.
                        bg.setBackground(null);
                        icon.setVisibility(View.GONE);
                        // CenterCrop runs before GlideRoundTransform with radius 5, so the corners
                        // are rounded on the cropped image.
                        Glide.with(getContext())
                                .load(drawable)
                                .transform(new CenterCrop(), new GlideRoundTransform(getContext(), 5))
                                .into(bg);
                    } else {
                        // Cancels any pending banner load for this view and removes a banner drawn
                        // by an earlier bind, so it cannot cover the default background.
                        Glide.with(getContext()).clear(bg);
                        bg.setBackgroundResource(R.drawable.apps_bg);
                        drawable = PkgManagerUtils.getDrawableByPkgName(getContext(), appInfo.packageName);
                        if (drawable != null) {
                            icon.setImageDrawable(drawable);
                            icon.setVisibility(View.VISIBLE);
                        } else {
                            // With no icon found, the icon view keeps its earlier image and
                            // visibility.
                            Log.i(TAG, "drawable== null pkg=" + appInfo.packageName);
                        }
                    }
                } catch (Exception ex) {
                    // Any failure during binding is only printed, which can leave the card partly
                    // filled.
                    ex.printStackTrace();
                }
            } else {
                Log.i(TAG, "info == null!!!! pkg=" + appInfo.packageName);
            }
        }
    }
}
