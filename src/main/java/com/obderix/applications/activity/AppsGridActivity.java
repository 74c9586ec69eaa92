/*
 * Hosts the apps grid layout and logs the display size and density at creation. Each key press
 * goes first to the listener set through setMyKeyDownListeners, and default handling runs only
 * when that listener returns false.
 */
package com.obderix.applications.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;

import com.obderix.applications.R;

public class AppsGridActivity extends Activity {
  private String TAG = "ATV_AppsGridActivity";
  public interface MyKeyDownListener {
    boolean onKeyDownEvent(int keyCode, KeyEvent event);
  }

  private MyKeyDownListener myKeyDownListener = null;
  public void setMyKeyDownListeners(MyKeyDownListener listener) {
    myKeyDownListener = listener;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_apps);
    //获取分辨率
    DisplayMetrics dm = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(dm);
    Log.i(TAG, "width="+dm.widthPixels+" heigh="+dm.heightPixels + " density="+dm.density
        + " densityDpi="+dm.densityDpi);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // A listener must be registered before the first key press; the grid fragment registers one in
    // its onCreate.
    return myKeyDownListener.onKeyDownEvent(keyCode, event) || super.onKeyDown(keyCode, event);
  }
}
