/*
 * A process-wide singleton that caches the app list shown on screen, together with recommendation
 * data and exposed package names. changeAppDataBySort reorders appData by sortId and replaces the
 * field with the sorted copy.
 */
package com.obderix.applications.models.bean;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Des: Cached Global Data
 */
public class AppShowBean {
    private static final String TAG = "AppShowBean";
    /**
     * Starts as a synchronized list, but changeAppDataBySort replaces it with a plain ArrayList.
     */
    public List<AppInfoBean> appData = Collections.synchronizedList(new ArrayList<AppInfoBean>());
    public JsonBean jsonBean;
    public String focus_Image = "";
    public List<String> exposeList = new ArrayList<>();

    public static AppShowBean getInstance() {
        return ourInstance;
    }

    private static final AppShowBean ourInstance = new AppShowBean();

    private AppShowBean() {
    }

    /**
     * An insertion sort. Each item whose sortId is not -1 goes before the first placed item with a
     * larger sortId, so equal ids keep their input order, and items with -1 are appended in input
     * order. For example, sortIds 5, -1, 2, 5 give 2, 5, 5, -1.
     */
    public List<AppInfoBean> changeAppDataBySort() {
        List<AppInfoBean> mList = new ArrayList<AppInfoBean>();
        List<Integer> mSort = new ArrayList<>();
        List<AppInfoBean> mNoSortList = new ArrayList<>();
        Iterator<AppInfoBean> it = appData.iterator();

        while (it.hasNext()) {
            AppInfoBean appInfoBean = it.next();
            if (appInfoBean.sortId != -1) {
                int position = sortIndex(mSort, appInfoBean.sortId);
                mList.add(position, appInfoBean);
                mSort.add(position, appInfoBean.sortId);
            } else {
                mNoSortList.add(appInfoBean);
                // Also removes the unsorted item from the old appData list, which is replaced just
                // below.
                it.remove();
            }
        }

        mList.addAll(mNoSortList);
        appData = mList;

        Log.i(TAG, "appData.size = " + appData.size());

        return mList;
    }

    /**
     * A linear scan that returns the index of the first value greater than sortid, or the list
     * size if there is none, so new ids go after equal ones.
     */
    private int sortIndex(List<Integer> sort, int sortid) {
        int index = -1;

        for (int i = 0; i < sort.size(); i++) {
            if (sort.get(i) > sortid) {
                index = i;
                break;
            }
        }

        if(index == -1){
            index = sort.size();
        }
        return index;
    }
}
