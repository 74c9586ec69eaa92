package com.obderix.applications.presenters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.BaseCardView;
import androidx.leanback.widget.Presenter;

/**
 * Des: Base CardPresenter
 */
public abstract class AbstractCardPresenter<T extends BaseCardView> extends Presenter {
    private static final String TAG = "AbstractCardPresenter";
    /**
     * Applied only when a card view is created, so setting it later leaves existing cards without
     * it.
     */
    private View.OnLongClickListener mLongClickListener = null;
    private final Context mContext;

    public AbstractCardPresenter(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Creates a View to display a card.
     */
    @Override
    public final Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        T baseCardView = onCreateView();
        if (mLongClickListener != null)
            baseCardView.setOnLongClickListener(mLongClickListener);
        return new Presenter.ViewHolder(baseCardView);
    }

    /**
     * Called when a card View is being created. Override this to create a customized card.
     */
    protected abstract T onCreateView();

    /**
     * Binds the data from a card to its display view.  Derived classes must cast view to
     * the type of View instantiated by onCreateView().
     */
    public abstract void onBindViewHolder(Object card, T cardView);

    @Override
    public final void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        // Unchecked cast. It holds because every holder here wraps the T returned by onCreateView.
        onBindViewHolder(item, (T) viewHolder.view);
    }

    /**
     * Does nothing by default. Override it to release what a card holds when it is unbound.
     */
    public void onUnbindViewHolder(T cardView) {
    }

    @Override
    public final void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
        onUnbindViewHolder((T) viewHolder.view);
    }

    public void setmLongClickListener(View.OnLongClickListener mOnLongClickListener) {
        this.mLongClickListener = mOnLongClickListener;
    }
}
