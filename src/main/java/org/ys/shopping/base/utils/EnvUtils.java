/*
 * Static helpers that read device and network state through the application context YsApp.APP and
 * start system screens from it. checkNetEnv writes connection flags into YsConstant instead of
 * returning them; the other methods return an IP, a device id, a version code or an apk file
 * location, or start dial and install intents. Every method except getNetIp needs YsApp.APP to be
 * set first.
 */
package org.ys.shopping.base.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.File;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

import org.ys.shopping.app.YsApp;
import org.ys.shopping.app.YsConstant;

public class EnvUtils {

    /**
     * 网络状态写入 YsConstant
     */
    public static void checkNetEnv() {
        ConnectivityManager cm = (ConnectivityManager) YsApp.APP.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, and the null check turns
        // that into disconnected.
        NetworkInfo info = cm.getActiveNetworkInfo();
        YsConstant.isNetConnected = info != null && info.isConnected();
        // Wi-Fi can only be true while connected, and the short-circuit keeps info.getType from
        // running on a null info.
        YsConstant.isNetConnectedByWIFI = YsConstant.isNetConnected && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * 本机第一个非回环IPv4地址, 没有时为空串
     */
    public static String getNetIp() {
        try {
            // Returns the first match in interface enumeration order, so on a device with several
            // networks that order decides which address wins.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress addr : Collections.list(ni.getInetAddresses())) {
                    if (!addr.isLoopbackAddress() && addr instanceof Inet4Address) {
                        return addr.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * IMEI; 新系统不给时用 ANDROID_ID
     */
    public static String getPhoneIMEI() {
        try {
            TelephonyManager tm = (TelephonyManager) YsApp.APP.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm.getDeviceId();
            // A null device id falls through to ANDROID_ID, just as a thrown exception does.
            if (imei != null) {
                return imei;
            }
        } catch (Exception e) {
            // SecurityException from Android 10 on
        }
        return Settings.Secure.getString(YsApp.APP.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * 打开拨号界面
     */
    public static void makeCall(String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        // NEW_TASK is needed because the intent starts from the application context, not from an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        YsApp.APP.startActivity(intent);
    }

    public static File getApkFile() {
        File dir = YsApp.APP.getExternalCacheDir();
        // Falls back to the internal cache when getExternalCacheDir returns null because external
        // storage is unavailable.
        return new File(dir != null ? dir : YsApp.APP.getCacheDir(), "ys_shopping.apk");
    }

    public static void installApk(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        YsApp.APP.startActivity(intent);
    }

    public static int getVersionCode() {
        try {
            return YsApp.APP.getPackageManager().getPackageInfo(YsApp.APP.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns 0 when the package lookup fails.
            return 0;
        }
    }
}
