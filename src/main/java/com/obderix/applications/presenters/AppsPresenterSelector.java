/*
 * Gives each AppInfoBean item its own card presenter and passes an optional long-click listener on
 * to those presenters; any other item type throws.
 */
package com.obderix.applications.presenters;

import android.content.Context;
import android.view.View;

import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.PresenterSelector;

import com.obderix.applications.models.bean.AppInfoBean;

import java.util.ArrayList;

/**
 * Des: CardView PresenterSelector
 */
public class AppsPresenterSelector extends PresenterSelector {
    private String TAG = "ATV_CardPresenterSelector";
    private final Context mContext;
    private final ArrayList<Presenter> presenters = new ArrayList<Presenter>();
    private View.OnLongClickListener mItemLongClickListener = null;

    public AppsPresenterSelector(Context context) {
        mContext = context;
    }

    @Override
    public Presenter getPresenter(Object item) {
        // A new AppsCardViewPresenter is made on every call, using the listener set at that
        // moment, so a listener set later reaches only presenters created afterwards.
        if (item instanceof AppInfoBean) {
            AppsCardViewPresenter generalItemCardPresenter =
                    new AppsCardViewPresenter(mContext);
            if (mItemLongClickListener != null) {
                generalItemCardPresenter.setmLongClickListener(mItemLongClickListener);
            }
            presenters.add(generalItemCardPresenter);
            return generalItemCardPresenter;
        }
        // Also thrown for a null item, since instanceof is false for null.
        throw new RuntimeException(
                String.format("The PresenterSelector only supports data items of type '%s'",
                        AppInfoBean.class.getName()));
    }

    /**
     * Takes effect only for presenters created after this call, not for ones already returned.
     */
    public void setmItemLongClickListener(View.OnLongClickListener mOnLongClickListener) {
        this.mItemLongClickListener = mOnLongClickListener;
    }
}
