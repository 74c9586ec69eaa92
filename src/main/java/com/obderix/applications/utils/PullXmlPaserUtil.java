/*
 * Parses XML configuration streams with the XmlPull API into package-name lists, background image
 * lists and app icon entries. As a side effect, it also stores the expose list and focus image in
 * the AppShowBean singleton. Each method walks parser events until END_DOCUMENT and reads element
 * text with nextText when it meets a known start tag. getAppData and getAppIcon close the input in
 * finally and return what they parsed before any exception; getAppBackground returns null on
 * error.
 */
package com.obderix.applications.utils;

import android.util.Log;

import com.obderix.applications.models.bean.AppInfoBean;
import com.obderix.applications.models.bean.AppShowBean;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class PullXmlPaserUtil {
	private static final String TAG = "PullXmlPaserUtil";
	/**
	 * @Description: 解析需要隐藏的应用
	 */
	public static ArrayList<String> getAppData(InputStream input) {
		ArrayList<String> list = new ArrayList<>();
		try {
			XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
			XmlPullParser xmlPullParser = pullParserFactory.newPullParser();
			xmlPullParser.setInput(input, "UTF-8");
			int eventType = xmlPullParser.getEventType();
			// Holds the latest package text until the enclosing application end tag adds it, so
			// <application><package>a.b</package></application> yields ["a.b"].
			String packageName = null;
			while(eventType != XmlPullParser.END_DOCUMENT){
				String nodeName = xmlPullParser.getName();
				switch(eventType){
				case XmlPullParser.START_DOCUMENT:
					list.clear();
					break;
				case XmlPullParser.START_TAG:
					if ("package".equals(nodeName)) {
						//数据包名
						packageName = xmlPullParser.nextText();
						}else if("appsneedshow".equals(nodeName)){
							// An appsneedshow start tag creates or empties the shared expose list,
							// so each parse replaces the previous contents instead of adding to
							// them.
							if (AppShowBean.getInstance().exposeList == null) {
								AppShowBean.getInstance().exposeList = new ArrayList<>();
							}else {
								AppShowBean.getInstance().exposeList.clear();
							}
						}else if ("packageneed".equals(nodeName)) {//要展现的应用列表
							packageName = xmlPullParser.nextText();
							// Appends to the shared list, which only exists once an appsneedshow
							// tag has been seen earlier in this or a previous parse.
							AppShowBean.getInstance().exposeList.add(packageName);
						}
					break;
				case XmlPullParser.END_TAG:
					if("application".equals(nodeName)){
						list.add(packageName);
						// Reset to an empty string, so a later application with no package tag
						// adds "" rather than repeating the previous name.
						packageName = "";
					}
					break;
				}
				// nextText leaves the parser on that element's end tag, so this next() moves past
				// it; END_TAG handling only sees elements whose text was not read.
				eventType = xmlPullParser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return list;
	}

	/**
	 * @Description: 解析背景图片列表
	 * @return ArrayList<String>
	 */
	public static ArrayList<String> getAppBackground(InputStream input) {
		try {
			XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
			XmlPullParser xmlPullParser = pullParserFactory.newPullParser();
			xmlPullParser.setInput(input, "utf-8");
			int eventType = xmlPullParser.getEventType();
			// Stays null until a background tag appears, so bg tags before it are ignored; a
			// second background tag starts a new list and drops the earlier entries.
			ArrayList<String> list = null;
			while (eventType != XmlPullParser.END_DOCUMENT) {
				String nodeName = xmlPullParser.getName();
				switch(eventType){
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					if("background".equals(nodeName)){
						list = new ArrayList<String>();
					}else if("bg".equals(nodeName)){
						if(list != null){
							String bg_Image = xmlPullParser.nextText();
							list.add(bg_Image);
						}
					}else if("focusimg".equalsIgnoreCase(nodeName)){
						String image = xmlPullParser.nextText();
						AppShowBean.getInstance().focus_Image = image;
					}
					break;
				case XmlPullParser.END_TAG:
					break;
				}
				eventType = xmlPullParser.next();
			}
			return list;
		} catch (Exception e) {
			Log.e(TAG, "parse background error");
			e.printStackTrace();
		}
		// Also the result for malformed XML, so callers cannot tell a parse error from a document
		// without a background tag.
		return null;
	}

	public static ArrayList<AppInfoBean> getAppIcon(InputStream input){
		ArrayList<AppInfoBean> appList = new ArrayList<>();
		try {
			XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
			XmlPullParser xmlPullParser = pullParserFactory.newPullParser();
			xmlPullParser.setInput(input, "UTF-8");
			int eventType = xmlPullParser.getEventType();
			AppInfoBean appInfoBean = null;
			while (eventType != XmlPullParser.END_DOCUMENT) {
				String nodeName = xmlPullParser.getName();
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					String tagName = xmlPullParser.getName();
					if ("application".equalsIgnoreCase(tagName)) {
						// Each application start tag begins a fresh bean; package and icon tags
						// before the first application are ignored.
						appInfoBean = new AppInfoBean();
					} else if (appInfoBean != null) {
						if ("package".equalsIgnoreCase(tagName)) {//包名
							appInfoBean.packageName = xmlPullParser.nextText();
						} else if("icon".equalsIgnoreCase(tagName)){
							String iconPath = xmlPullParser.nextText();
							appInfoBean.setmIcon_path(iconPath);
						}
					}
					break;
				case XmlPullParser.END_TAG:
					if ("application".equalsIgnoreCase(nodeName)) {
						// The bean is added when its application element closes, so package and
						// icon values read inside it are already set.
						appList.add(appInfoBean);
					}
					break;
				}
				eventType = xmlPullParser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return appList;
	}
}
