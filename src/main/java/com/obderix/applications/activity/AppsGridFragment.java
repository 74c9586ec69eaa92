/*
 * Shows the installed launchable apps as a seven-column leanback grid, opening an app on click and
 * uninstalling the selected app on long press. On creation it builds the presenter and adapter.
 * After a 100 ms delay it fills the shared AppShowBean list from the module: it drops this
 * package's own entries, removes those named in the pass list, sorts by the order list and copies
 * the result into the adapter. Each resume after a pause repeats that load. The selection listener
 * records the selected index in mSelPos, which both the long-press handler and the key listener
 * registered with the host activity rely on, the latter to wrap DPAD moves across row ends.
 */
package com.obderix.applications.activity;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.leanback.app.VerticalGridFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.BaseCardView;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.OnItemViewSelectedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import androidx.leanback.widget.VerticalGridPresenter;
import androidx.leanback.widget.VerticalGridView;

import com.obderix.applications.R;
import com.obderix.applications.common.Constant;
import com.obderix.applications.models.IModule;
import com.obderix.applications.models.IModuleImp;
import com.obderix.applications.models.bean.AppInfoBean;
import com.obderix.applications.models.bean.AppShowBean;
import com.obderix.applications.presenters.AppsPresenterSelector;
import com.obderix.applications.utils.PkgManagerUtils;

import java.util.Collections;
import java.util.List;

public class AppsGridFragment extends VerticalGridFragment {
    /**
     * Must match the presenter's column count, because the key listener finds rows and columns by
     * dividing positions by it.
     */
    private static final int COLUMNS = 7;
    /**
     * Passed to VerticalGridPresenter as its focus zoom factor, with the dimmer turned off.
     */
    private static final int ZOOM_FACTOR = 2;

    private String TAG = "ATV_AppsGridFragment";
    private ArrayObjectAdapter mAdapter;
    private IModule mModule;
    private AppShowBean mShowBean;
    private VerticalGridPresenter gridPresenter = null;
    /**
     * Set by onPause so that the next onResume reloads the list; the first resume finds it false
     * and leaves loading to setupRowAdapter.
     */
    private boolean onPause = false;

    /**
     * Adapter index of the last selected card, updated by the selection listener; it is 0 until
     * anything is selected.
     */
    private int mSelPos = 0;
    /**
     * Card whose name label is currently shown; its label is hidden when another card is selected.
     */
    private View mPreSelView = null;

    /**
     * Returning true consumes the key in the activity; false lets the grid's own navigation run.
     */
    private AppsGridActivity.MyKeyDownListener myKeyDownListener = new AppsGridActivity.MyKeyDownListener() {
        @Override
        public boolean onKeyDownEvent(int keyCode, KeyEvent event) {
            int nums = mAdapter.size();
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    // In the first column of any row but the top one, LEFT moves to the end of the
                    // previous row, e.g. from 7 to 6; otherwise the grid handles the key.
                    if ((mSelPos / COLUMNS) > 0 && (mSelPos % COLUMNS) == 0) {
                        setSelectedPosition(mSelPos - 1);
                        return true;
                    } else {
                        return false;
                    }
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    // In the last column, RIGHT wraps to the start of the next row when another
                    // item exists, e.g. from 6 to 7 with 17 items; at the last item the key is
                    // left to the grid.
                    if (mSelPos % COLUMNS == COLUMNS - 1 && mSelPos < nums-1) {
                        setSelectedPosition(mSelPos + 1);
                        return true;
                    } else {
                        return false;
                    }
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    // Example with 17 items: rowNumsDown is 2 and the last row holds 3 items (14
                    // to 16). From 11 (column 4) no item lies below, 11 is at least 7, and row 1
                    // is above the last row 2, so selection jumps to 14.
                    int rowNumsDown = nums / COLUMNS;
                    // 下方无项且不在最下排时，跳到最下排
                    if (((mSelPos % COLUMNS) >= (nums % COLUMNS))
                            && (mSelPos >= ((rowNumsDown - 1) * COLUMNS))
                            && ((mSelPos / COLUMNS) < (nums - 1) / COLUMNS)) {
                        setSelectedPosition(rowNumsDown * COLUMNS);
                        return true;
                    }
                    return false;
                // UP falls through to default and is never consumed.
                case KeyEvent.KEYCODE_DPAD_UP:

                default:
                    break;
            }
            return false;
        }
    };

    /**
     * Uninstalls the app at mSelPos, the last position recorded by the selection listener, not
     * necessarily the pressed view. Returns true, so the long press is consumed and no click
     * follows it on release.
     */
    private View.OnLongClickListener gridViewItemOnLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            Log.i(TAG, "gridViewItemOnLongClickListener");
            if (v instanceof BaseCardView) {
                Log.i(TAG, "gridViewItemOnLongClickListener Hi~~~ mSelPos=" + mSelPos);
            }
            Log.i(TAG, "mSelPos="+mSelPos);
            // After createRows, mShowBean.appData holds the same order as the adapter, so mSelPos
            // indexes both; the size check skips uninstalling when the list is empty or mSelPos is
            // past its end.
            if(mShowBean.appData != null && mShowBean.appData.size() > mSelPos) {
                AppInfoBean item = mShowBean.appData.get(mSelPos);
                Log.i(TAG, "uninstall !!! pkg="+item.packageName );
                PkgManagerUtils.uninstallPackage(getContext(), item.packageName);
            }
            return true;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate");
        init();
        setupRowAdapter();
        // Registering here lets the activity forward key presses before the grid view exists; the
        // cast assumes the host is AppsGridActivity.
        if (myKeyDownListener != null && getActivity() != null) {
            ((AppsGridActivity) getActivity()).setMyKeyDownListeners(myKeyDownListener);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        BaseCardView.LayoutParams layoutParams = new BaseCardView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.LEFT; // 修改gravity属性以改变内容的布局位置
        layoutParams.leftMargin = 20;

        VerticalGridView mGridView = view.findViewById(R.id.browse_grid);
        mGridView.setLayoutParams(layoutParams);

        // This listener only logs and returns false; uninstalling runs from the per-card listener
        // given to the presenter selector.
        mGridView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Log.i(TAG,"!!!!!!!!!!!onLongClick mSelPos="+mSelPos);
                return false;
            }
        });
    }

    @Override
    public void onPause() {
        Log.i(TAG, "onPause");
        onPause = true;
        super.onPause();
    }

    @Override
    public void onResume() {
        Log.i(TAG, "onResume onPause=" + onPause);
        // Repeats the first load with the same 100 ms delay, re-reading the installed apps after
        // the pause.
        if (onPause) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    initAppData();
                    createRows();
                    startEntranceTransition();
                }
            }, 100);
        }
        // Cleared after the check, so a reload happens only once per pause.
        onPause = false;
        super.onResume();
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestroy");
        super.onDestroy();
    }

    private void init() {
        // Both are shared singletons; mShowBean.appData is the list this fragment rebuilds and
        // indexes.
        mModule = IModuleImp.getInstance();
        mShowBean = AppShowBean.getInstance();
    }

    private void setupRowAdapter() {
        if (gridPresenter == null) {
            // Created only once, so a repeated call reuses the configured presenter.
            gridPresenter = new VerticalGridPresenter(ZOOM_FACTOR, false);
            gridPresenter.setShadowEnabled(false);
            gridPresenter.setNumberOfColumns(COLUMNS);
        }
        setGridPresenter(gridPresenter);

        setOnItemViewSelectedListener(new OnItemViewSelectedListener() {
            @Override
            public void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item,
                                       RowPresenter.ViewHolder rowViewHolder, Row row) {
                Log.i(TAG, "onItemSelected itemViewHolder=" + itemViewHolder);
                if(itemViewHolder != null) {

                    Log.i(TAG, "-------------onItemSelected itemViewHolder.view=" + itemViewHolder);
                    Log.i(TAG, "-------------onItemSelected itemViewHolder.view=" + itemViewHolder.view);
                    if (row != null) {
                        Log.i(TAG, "row=" + row + " id=" + row.getId());
                    }

                    if (itemViewHolder.view instanceof BaseCardView) {
                        Log.i(TAG, "itemViewHolder.view instanceof BaseCardView");
                        TextView textView = itemViewHolder.view.findViewById(R.id.name_text);
                        Log.i(TAG, "textview=" + textView);
                        // The label handling assumes every BaseCardView item contains a name_text
                        // view.
                        textView.setVisibility(View.VISIBLE);
                        // Hiding the previous card's label keeps only the selected card's name
                        // visible.
                        if (mPreSelView != null) {
                            TextView textViewPre = mPreSelView.findViewById(R.id.name_text);
                            textViewPre.setVisibility(View.INVISIBLE);
                        }
                        mPreSelView = itemViewHolder.view;
                        Log.i(TAG, "==============");

                        if(mAdapter == null) {
                            return;
                        }
                        if(item instanceof AppInfoBean) {
                            //更新选择项位置
                            AppInfoBean selectedApp = (AppInfoBean)item;
                            synchronized (selectedApp) {
                                // The selection's adapter index is not passed in, so it is found
                                // by package and class name; the first match wins.
                                for (int index = 0; index < mAdapter.size(); index++) {
                                    AppInfoBean shown = (AppInfoBean) mAdapter.get(index);
                                    if (shown.packageName.equals(selectedApp.packageName)
                                            && shown.className.equals(selectedApp.className)) {
                                        Log.i(TAG, "selectposition=" + index);
                                        mSelPos = index;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });
        setOnItemViewClickedListener(new OnItemViewClickedListener() {
            @Override
            public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item,
                                      RowPresenter.ViewHolder rowViewHolder, Row row) {
                if (item instanceof AppInfoBean) {
                    AppInfoBean appInfo = (AppInfoBean) item;
                    // Launched through the application context from MainApplication, so it does
                    // not depend on the fragment still being attached.
                    PkgManagerUtils.startApp(MainApplication.getContext(), appInfo.packageName,
                            appInfo.className, "1");
                }
            }
        });
        AppsPresenterSelector presenterSelector = new AppsPresenterSelector(getActivity());
        // Cards created by the selector get the uninstall long-press listener.
        presenterSelector.setmItemLongClickListener(gridViewItemOnLongClickListener);
        mAdapter = new ArrayObjectAdapter(presenterSelector);
        setAdapter(mAdapter);
        // The entrance transition is prepared now and started once the delayed load has filled the
        // adapter.
        prepareEntranceTransition();
        Handler handler = new Handler();
        // The first load is posted 100 ms later on the current thread's looper instead of running
        // inside onCreate.
        handler.postDelayed(new Runnable() {
            public void run() {
                initAppData();
                createRows();
                startEntranceTransition();
            }
        }, 100);
    }

    private void initAppData() {
        // The shared list is cleared before the null check, so a null result from the module
        // leaves it empty and skips hiding and sorting.
        mShowBean.appData.clear();
        List<AppInfoBean> appList = mModule.getAllInstalledActivity();
        if (null == appList) {
            return;
        }
        //过滤自身
        synchronized (mShowBean.appData) {
            for (AppInfoBean appInfo : appList) {
                // Every activity of that package is skipped, not just the first.
                if(appInfo.packageName.equals(Constant.PACKAGE_NEWAPPMANAGER))
                {
                    continue;
                }
                mShowBean.appData.add(appInfo);
            }
        }
        Log.i(TAG, "mShowBean.appData.size=" + mShowBean.appData.size());

        //打印
        Log.i(TAG,"=====initAppData=====");
        for(int i = 0; i<mShowBean.appData.size(); i++) {
            Log.i(TAG, "pkgname="+mShowBean.appData.get(i).packageName + " classname="+ mShowBean.appData.get(i).className
                    + " name=" + mShowBean.appData.get(i).name);
        }

        // Hidden entries are removed before sorting, so order-list positions are assigned only to
        // apps that remain shown.
        initPass();
        initOrder();
    }

    private void createRows() {
        // The adapter is cleared and refilled as a whole from the shared list, keeping its indices
        // equal to those of mShowBean.appData.
        mAdapter.clear();
        mAdapter.addAll(0, mShowBean.appData);
    }

    /**
     * 按指定列表排序
     */
    private void initOrder() {
        Log.i(TAG, "sort by file");
        List<String> orderList = mModule.getAppOrderList();
        Log.i(TAG, "appOrderList = " + orderList.toString());
        sortBySpecifiedList(orderList);
    }

    private synchronized void sortBySpecifiedList(List<String> orderList) {
        synchronized (orderList) {
            Log.d(TAG, "sortBySpecifiedList: orderList");
            // Each matched app's sortId becomes the index of an order-list entry matching its
            // package name, ignoring case; a package listed twice ends with the later index. Only
            // the first app carrying a listed package is set, because of the break, and all other
            // apps keep the sortId they already had.
            for (int i = 0; i < orderList.size(); i++) {
                String pkg = orderList.get(i);
                for (AppInfoBean app : mShowBean.appData) {
                    if (app.packageName.equalsIgnoreCase(pkg)) {
                        app.sortId = i;
                        break;
                    }
                }
            }

            // 排序
            Collections.sort(mShowBean.appData, (o1, o2) -> o1.sortId - o2.sortId);

            for(AppInfoBean item : mShowBean.appData)
            {
                Log.i(TAG, "sort by speclist pkg=" + item.packageName   );
            }
        }
    }

    private void initPass() {
        List<String> passList = mModule.getAppPassList();
        hideBySpecifiedList(passList);
    }

    private void hideBySpecifiedList(List<String> appPassList) {
        synchronized (mShowBean.appData) {
            // The break right after remove ends the inner loop before its iterator advances again,
            // which avoids a ConcurrentModificationException; as a result only the first app of
            // each listed package is removed.
            for(String pkg: appPassList) {
                for (AppInfoBean app : mShowBean.appData) {
                    if (app.packageName.equals(pkg)) {
                        app.hide = true;
                        mShowBean.appData.remove(app);
                        break;
                    }
                }
            }
        }
    }
}
