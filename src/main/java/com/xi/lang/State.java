/*
 * Static entry points that pass each call with the same arguments to the shared TcState instance,
 * so callers need no reference to it. Init, ad show, ad click and video completion are all passed
 * through this way.
 */
package com.xi.lang;

import android.app.Activity;

import org.json.JSONObject;

public class State {
    public static void init(boolean isDebug) {
        TcState.getInstance().init(isDebug);
    }



    public static void onAdShow(Activity activity, String adsType, String adsID, JSONObject event) {
        TcState.getInstance().onAdShow(activity, adsType, adsID, event);
    }

    public static void onAdClick(Activity activity, String adsType, String adsID, JSONObject event) {
        TcState.getInstance().onAdClick(activity, adsType, adsID, event);
    }

    public static void onAdVideoComplete(Activity activity, String adsType, String adsID, JSONObject event) {
        TcState.getInstance().onAdVideoComplete(activity, adsType, adsID, event);
    }
 
}
