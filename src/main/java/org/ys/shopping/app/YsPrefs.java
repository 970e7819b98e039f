/*
 * Stores settings and login state as strings in one private SharedPreferences file, opened through
 * the Application in YsApp.APP. saveLoginInfo writes the token, user id and type, which
 * BaseRequest.pack reads back to sign requests. exitLoginInfo removes them along with the profile
 * fields. The supported area list is stored as one string joined with '#' and split back on read.
 * Every write ends in commit, which writes synchronously.
 */
package org.ys.shopping.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.util.ArrayList;
import java.util.List;

import org.ys.shopping.base.utils.XLog;
import org.ys.shopping.base.utils.YsTextUtils;
import org.ys.shopping.ui.model.User;

public class YsPrefs {

	private static final String DEF_PREFS_NAME = "ys_data";
	
	public static final String YS_APP_GUIDE = "ys_guide";

	public static final String YS_LOCATION_CITY = "loc_city";
	public static final String YS_LOCATION_ADDRESS = "loc_address";
	public static final String YS_LOCATION_LON = "loc_lon"; 
	public static final String YS_LOCATION_LAT = "loc_lat";
	
	public static final String YS_SELECT_AREA = "select_area";
	public static final String YS_SUPPORT_CITY_LIST = "support_city_list";
	
	public static final String YS_LOGIN_NAME = "login_name";
	public static final String YS_LOGIN_PWD = "login_pwd";
	public static final String YS_LOGIN_TIME = "login_time";
	public static final String YS_LOGIN_TYPE = "login_type"; //0 用户 1商家
	
	public static final String YS_USER_ID = "u_id";
	public static final String YS_USER_TYPE = "u_type";
	public static final String YS_USER_TOKEN = "u_token";
	public static final String YS_USER_IMAGE = "u_image";
	public static final String YS_USER_NICKNAME = "u_nick";
	public static final String YS_USER_USERNAME = "u_name";
	
	/**
	 * A null name selects the default file, and every caller here passes null. APP is read on each
	 * call, so this only works after YsApp.onCreate has run.
	 */
	private static SharedPreferences getPrefs(String name) {
		return YsApp.APP.getSharedPreferences(
				name == null ? DEF_PREFS_NAME : name, Context.MODE_PRIVATE);
	}
	
	public static String getStrValue(String key) {
		SharedPreferences prefs = getPrefs(null);
		// A missing key returns null rather than an empty string, so callers such as
		// BaseRequest.pack must handle null.
		return prefs.getString(key, null);
	}
	
	public static void saveStrValue(String key, String value) {
		SharedPreferences prefs = getPrefs(null);
		Editor editor = prefs.edit();
		// Writes one key. Passing a null value stores null, which later reads return the same as a
		// missing key.
		editor.putString(key, value).commit();
	}
	
	/**
	 * Longitude and latitude are kept as strings like the rest. All four values go into a single
	 * commit, so they are stored together.
	 */
	public static void saveLocationInfo(String city, String address, String lon, String lat) {
		XLog.i("定位城市: " + city);
		XLog.i("定位地址: " + address);
		XLog.i("定位LON: " + lon);
		XLog.i("定位LAT: " + lat);
		SharedPreferences prefs = getPrefs(null);
		Editor editor = prefs.edit();
		editor.putString(YS_LOCATION_CITY, city)
			.putString(YS_LOCATION_ADDRESS, address)
			.putString(YS_LOCATION_LON, lon)
			.putString(YS_LOCATION_LAT, lat).commit();
	}
	
	public static void saveLoginInfo(String token, String uid, String type) {
		// The token is logged only as null or a mask, while the uid is logged in full.
		XLog.i("保存登录信息 token: " + (token == null ? null : "***"));
		XLog.i("保存登录信息 uid: " + uid);
		SharedPreferences prefs = getPrefs(null);
		Editor editor = prefs.edit();
		editor.putString(YS_USER_TOKEN, token)
			.putString(YS_USER_ID, uid)
			.putString(YS_USER_TYPE, type).commit();
	}
	
	/**
	 * Removes the six user and profile keys in one commit. The login name, password and time keys,
	 * location, areas and the guide flag are left in place.
	 */
	public static void exitLoginInfo() {
		SharedPreferences prefs = getPrefs(null);
		Editor editor = prefs.edit();
		editor.remove(YS_USER_TOKEN).remove(YS_USER_ID).remove(YS_USER_TYPE)
			.remove(YS_USER_IMAGE).remove(YS_USER_NICKNAME).remove(YS_USER_USERNAME).commit();
	}
	
	/**
	 * Null profile fields are stored as empty strings, so after this call reads of these keys
	 * return "" instead of null. The user argument must not be null.
	 */
	public static void saveUserInfo(User user) {
		SharedPreferences prefs = getPrefs(null);
		Editor editor = prefs.edit();
		editor.putString(YS_USER_IMAGE, user.getHeadimg() == null ? "" : user.getHeadimg())
			.putString(YS_USER_NICKNAME, user.getNickname() == null ? "" : user.getNickname())
			.putString(YS_USER_USERNAME, user.getUsername() == null ? "" : user.getUsername()).commit();
	}

	/**
	 * Each area is followed by '#', so ["A","B"] is stored as "A#B#". Areas must not contain '#',
	 * because getSupportAreas splits on it.
	 */
	public static void saveSupportAreas(List<String> arealist) {
		SharedPreferences prefs = getPrefs(null);
		Editor editor = prefs.edit();
		StringBuilder builder = new StringBuilder();
		for (String area : arealist) {
			builder.append(area).append("#");
		}
		editor.putString(YS_SUPPORT_CITY_LIST, builder.toString());
		editor.commit();
	}
	
	/**
	 * For "A#B#", split drops the trailing empty piece and returns A and B. Empty pieces elsewhere
	 * are skipped, and a missing value yields an empty list, never null.
	 */
	public static List<String> getSupportAreas() {
		List<String> arealist = new ArrayList<String>();
		String area = getStrValue(YS_SUPPORT_CITY_LIST);
		if (area != null) {
			String[] temp = area.split("#");
			for (String aa : temp) {
				if (!YsTextUtils.isEmptyText(aa)) {
					arealist.add(aa);
				}
			}
		}
		return arealist;
	}
	
	/**
	 * Only the exact string "true" counts. A missing key reads as null and gives false.
	 */
	public static boolean isNotFirstInstall() {
		return "true".equals(getStrValue(YS_APP_GUIDE));
	}
	
	/**
	 * Writes the string "true" under the guide key, after which isNotFirstInstall returns true.
	 */
	public static void setGuidedState() {
		saveStrValue(YS_APP_GUIDE, "true");
	}
	
	
}
