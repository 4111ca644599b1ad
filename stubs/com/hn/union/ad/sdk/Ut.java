/*
 * Logs under the HNUnion tag, keeps int and long parameters in a caller-named private
 * SharedPreferences file written with commit, draws inclusive random ints, compares days by year
 * and day of year, calls no-argument static methods by reflection, and only logs the statistics
 * calls.
 */
package com.hn.union.ad.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.util.Log;

import java.util.Calendar;
import java.util.Random;

/** Stand-in for the HN union SDK's utilities: logging, parameters kept in SharedPreferences, and HN's statistics (logged here). */
public class Ut {
    private static final String TAG = "HNUnion";
    private static final Random random = new Random();

    public static void logD(String msg) {
        Log.d(TAG, msg);
    }

    public static void logE(String msg) {
        Log.e(TAG, msg);
    }

    public static boolean isStringEmpty(String s) {
        return s == null || s.isEmpty();
    }

    // mode: HN's storage mode; this stand-in keeps every parameter in one private store
    public static int getIntParam(Context context, String file, String key, int defValue, int mode) {
        return prefs(context, file).getInt(key, defValue);
    }

    public static void setIntParam(Context context, String file, String key, int value, int mode) {
        prefs(context, file).edit().putInt(key, value).commit();
    }

    public static long getLongParam(Context context, String file, String key, long defValue, int mode) {
        return prefs(context, file).getLong(key, defValue);
    }

    public static void setLongParam(Context context, String file, String key, long value, int mode) {
        prefs(context, file).edit().putLong(key, value).commit();
    }

    private static SharedPreferences prefs(Context context, String file) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    /** A random number from min to max, both included. */
    public static int getRandomInt(int min, int max) {
        return min + random.nextInt(max - min + 1);
    }

    public static boolean inSameDay(long time1, long time2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(time1);
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(time2);
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR) && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }

    public static Object invokeStaticMethod(Class<?> cls, String methodName) throws Exception {
        return cls.getMethod(methodName).invoke(null);
    }

    public static boolean isScreenOriatationLandscape(Activity activity) {
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static void vShow(Activity activity, String sdkName, String sdkVersion, String adType, String posId) {
        logD("vShow " + sdkName + " " + sdkVersion + " " + adType + " " + posId);
    }

    public static void vOnShow(String posId) {
        logD("vOnShow " + posId);
    }

    public static void vOnClick(String posId) {
        logD("vOnClick " + posId);
    }

    public static void vOnClose(String posId) {
        logD("vOnClose " + posId);
    }

    public static void vOnFail(String posId) {
        logD("vOnFail " + posId);
    }

    public static void vOnReady(String posId) {
        logD("vOnReady " + posId);
    }
}
