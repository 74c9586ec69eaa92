/*
 * Holds one app's package, activity class, label and display settings. The icon and background
 * setters store image names as file URIs under the icon directory. When no background image is
 * given, the background falls back to a resource id.
 */
package com.obderix.applications.models.bean;

import android.text.TextUtils;

import com.obderix.applications.common.Constant;

/**
 * Des: APP Info Entity
 */
public class AppInfoBean {
    public String name = "";
    public String packageName = "";
    public String className = "";
    private String mIcon_path = "";
    private String mbackground_path = "";
    private int mbackground_resource = -1;
    public boolean hide = false;
    public String channel = "";
    public String versionCode = "";
    public String versionName = "";
    /**
     * The default sort key; AppShowBean sorts in ascending order of this value and treats -1 as
     * unsorted.
     */
    public int sortId = 9999;

    public String getmIcon_path() {
        return mIcon_path;
    }

    /**
     * Adds the prefix only when it is missing, so passing an already prefixed path does not double
     * it.
     */
    public void setmIcon_path(String path) {
        if(path.startsWith(Constant.PREFIX_PATH_APP_IMAGE_3D)){
            this.mIcon_path = path;
        }else{
            this.mIcon_path = Constant.PREFIX_PATH_APP_IMAGE_3D + path;
        }
    }

    public void setBackgroundImage(String bg, int size_default) {
        if(TextUtils.isEmpty(bg)) {
            mbackground_resource = size_default;
            mbackground_path = "";
        } else {
            mbackground_resource = -1;
            mbackground_path = Constant.PREFIX_PATH_APP_IMAGE_3D + bg;
        }
    }

    /**
     * Returns either the file URI or the fallback resource id as a decimal string; for example, an
     * empty bg with size_default 7 gives "7".
     */
    public String getBackgroundImage() {
        if(TextUtils.isEmpty(mbackground_path)) {
            return mbackground_resource + "";
        } else {
            return mbackground_path;
        }
    }
}
