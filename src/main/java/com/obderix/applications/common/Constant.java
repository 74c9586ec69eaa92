/*
 * Holds fixed paths for the app list code: XML files under /etc for app order, passed apps,
 * backgrounds and custom icons, plus a file URI prefix for icon images.
 */
package com.obderix.applications.common;

import java.io.File;

/**
 * Des: Constant
 */
public class Constant {
    public static final String PACKAGE_NEWAPPMANAGER = "com.obderix.applications";

    /**
     * This is a file URI prefix, not a plain path; AppInfoBean puts it in front of icon and
     * background image names.
     */
    public static final String PREFIX_PATH_APP_IMAGE_3D = "file:////etc/appIcon/";
    public static final String PATH_ORDER_FILE = File.separator + "etc"
            + File.separator + "app_oder.xml";
    public static final String PATH_PASS_FILE = File.separator + "etc"
            + File.separator + "app_pass.xml";
    private static final String PATH_ETC_APPICON = File.separator + "etc"
            + File.separator + "appIcon" + File.separator;
    public static final String PATH_APP_BACKGROUND_FILE = PATH_ETC_APPICON
            + "bg_app_config.xml";
    public static final String PATH_APP_CUSTOM_ICON = PATH_ETC_APPICON
            + "app_select_image.xml";
}
