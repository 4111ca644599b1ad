/*
 * One shared instance logs each call with its type and id, ignoring the activity and the event
 * JSON.
 */
package com.li.ke.tr.click;

import android.app.Activity;
import android.util.Log;

import org.json.JSONObject;

/** Stand-in for the ad-event tracker that TcState wraps (outside code, not to be had here): it logs each event. */
public class ViewController {
    private static final String TAG = "ViewController";
    private static final ViewController instance = new ViewController();

    public static ViewController getInstance() {
        return instance;
    }

    public void init(boolean isDebug) {
        Log.i(TAG, "init isDebug=" + isDebug);
    }

    public void onAdShow(Activity activity, String adsType, String adsID, JSONObject event) {
        Log.i(TAG, "onAdShow " + adsType + " " + adsID);
    }

    public void onAdClick(Activity activity, String adsType, String adsID, JSONObject event) {
        Log.i(TAG, "onAdClick " + adsType + " " + adsID);
    }

    public void onAdVideoComplete(Activity activity, String adsType, String adsID, JSONObject event) {
        Log.i(TAG, "onAdVideoComplete " + adsType + " " + adsID);
    }
}
