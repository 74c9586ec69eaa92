/*
 * Declares the data the app list reads: the order and pass lists of package names, the installed
 * launchable activities, background entries and custom icons.
 */
package com.obderix.applications.models;

import com.obderix.applications.models.bean.AppInfoBean;

import java.util.List;

/**
 * Des: Data Model
 */
public interface IModule {
	public List<String> getAppOrderList();
	public List<String> getAppPassList();
	public List<AppInfoBean> getAllInstalledActivity();
	public List<String> getAppBackGround();
	public List<AppInfoBean> getAppCustomIcon();
}
