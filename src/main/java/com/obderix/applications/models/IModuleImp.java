/*
 * A singleton implementation of IModule that loads app lists from XML files and from the package
 * manager. The order and pass lists read a file under /etc. If FileUtils returns null, they fall
 * back to a bundled raw resource, and both go through PullXmlPaserUtil.getAppData. The installed
 * app list merges leanback and regular launcher activities, keeps each package once with its
 * leanback entry first, and turns each into an AppInfoBean with its label loaded. The background
 * and custom icon lists have no fallback.
 */
package com.obderix.applications.models;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.Log;

import com.obderix.applications.R;
import com.obderix.applications.activity.MainApplication;
import com.obderix.applications.common.Constant;
import com.obderix.applications.models.bean.AppInfoBean;
import com.obderix.applications.utils.FileUtils;
import com.obderix.applications.utils.PullXmlPaserUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Des: Data Model implements
 */
public class IModuleImp implements IModule {
    private static final String TAG = "IModuleImp";
    /**
     * Created eagerly when the class loads; the private constructor leaves getInstance as the only
     * way to reach it.
     */
    private static IModule instance = new IModuleImp();

    private IModuleImp() {
    }

    public static IModule getInstance() {
        return instance;
    }

    /**
     * 获取app order信息
     */
    @Override
    public List<String> getAppOrderList() {
        // A null stream means the /etc file could not be opened, so the bundled copy in res/raw is
        // used instead and the parser gets a stream either way.
        InputStream is = FileUtils.getInputString(Constant.PATH_ORDER_FILE);
        if(is == null) {
            Log.i(TAG, Constant.PATH_ORDER_FILE + "isn't exist");
            is = MainApplication.getContext().getResources().openRawResource(R.raw.app_oder);
        }

        return PullXmlPaserUtil.getAppData(is);
    }

    /**
     * 获取pass app信息
     */
    @Override
    public List<String> getAppPassList() {
        // Same fallback as getAppOrderList, using the pass file and the app_pass raw resource.
        InputStream is = FileUtils.getInputString(Constant.PATH_PASS_FILE);
        if(is == null) {
            Log.i(TAG, Constant.PATH_PASS_FILE + "isn't exist");
            is = MainApplication.getContext().getResources().openRawResource(R.raw.app_pass);
        }
        return PullXmlPaserUtil.getAppData(is);
    }

    /**
     * 获取所有已安装的应用信息
     */
    @Override
    public List<AppInfoBean> getAllInstalledActivity() {
        // Apps whose package lookup throws are left out, so this list can be shorter than the
        // merged activity list.
        List<AppInfoBean> list = new ArrayList<AppInfoBean>();

        PackageManager packageManager = MainApplication.getContext().getPackageManager();
        // leanback_launcher
        Intent mainIntentLeanback = new Intent(Intent.ACTION_MAIN, null);
        mainIntentLeanback.addCategory(Intent.CATEGORY_LEANBACK_LAUNCHER);
        // launcher
        Intent mainIntentLauncher = new Intent(Intent.ACTION_MAIN, null);
        mainIntentLauncher.addCategory(Intent.CATEGORY_LAUNCHER);

        // Each query returns the activities that declare MAIN with that category; one app can show
        // up in both lists.
        List<ResolveInfo> infosLeanback = packageManager.queryIntentActivities(mainIntentLeanback, 0);
        List<ResolveInfo> infosLauncher = packageManager.queryIntentActivities(mainIntentLauncher, 0);
        Log.i(TAG, "--------------------");
        Log.i(TAG, "--------------------");
        Log.i(TAG, "--------------------");
        for (int i = 0; i < infosLeanback.size(); i++) {
            Log.i(TAG, "getAllInstalledActivity infos1.pkg=" + infosLeanback.get(i).activityInfo.packageName);
        }
        for (int i = 0; i < infosLauncher.size(); i++) {
            Log.i(TAG, "getAllInstalledActivity infos2.pkg=" + infosLauncher.get(i).activityInfo.packageName);
        }

        List<ResolveInfo> infos = new ArrayList<>();

        // Leanback entries go in first, so an app that declares both categories keeps its leanback
        // activity.
        if (infosLeanback != null) {
            infos.addAll(infosLeanback);
        }
        if (infosLauncher != null) {
            for (int i = 0; i < infosLauncher.size(); i++) {
                ResolveInfo tmpInfo = infosLauncher.get(i);
                //如果该应用没有支持leanback 则添加
                boolean isExisted = false;
                // Matching uses the package name only, so a launcher activity is dropped if any
                // leanback activity shares its package, even when the class differs. For example,
                // leanback [a.tv] and launcher [a.tv, b.phone] give [a.tv from leanback, b.phone
                // from launcher].
                for (int j = 0; j < infosLeanback.size(); j++) {
                    if(tmpInfo.activityInfo.packageName.equals(infosLeanback.get(j).activityInfo.packageName)){
                        isExisted = true;
                        break;
                    }
                }
                if(!isExisted){
                    infos.add(tmpInfo);
                }
            }
        }
        // A failing package lookup skips only that app; the loop goes on with the rest.
        for (ResolveInfo ri : infos) {
            try {
                AppInfoBean detail = new AppInfoBean();
                detail.packageName = ri.activityInfo.packageName;
                detail.className = ri.activityInfo.name;
                // getPackageInfo throws NameNotFoundException if the package is gone after the
                // query, and the catch then skips this entry. The label comes from the
                // application, not from the activity.
                ApplicationInfo appInfo = packageManager.getPackageInfo(detail.packageName, 0).applicationInfo;
                detail.name = appInfo.loadLabel(packageManager).toString();
                Log.i(TAG, "getAllInstalledActivity name=" + detail.name + " pkg=" + detail.packageName + " class=" + detail.className);
                list.add(detail);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return list;
    }

    /**
     * Returns the parsed background list. It returns null if the file cannot be opened or the
     * parsing throws, and the stream is closed on both paths once it is open.
     */
    @Override
    public List<String> getAppBackGround() {
        InputStream input = FileUtils.getInputString(Constant.PATH_APP_BACKGROUND_FILE);
        if (input != null) {
            try {
                return PullXmlPaserUtil.getAppBackground(input);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    @Override
    public List<AppInfoBean> getAppCustomIcon() {
        // There is no bundled fallback here, unlike the order and pass lists, so callers get null
        // when the file is absent.
        InputStream input = FileUtils.getInputString(Constant.PATH_APP_CUSTOM_ICON);
        if (input != null) {
            return PullXmlPaserUtil.getAppIcon(input);
        }
        return null;
    }
}
