/*
 * Declares an init call taking a debug flag, plus three ad event callbacks for show, click and
 * video completion. Each callback receives the activity, ad type, ad ID and a JSON event.
 */
package com.xi.lang;

import android.app.Activity;

import org.json.JSONObject;

public interface IState {
    void init(boolean isDebug);

    void onAdShow(Activity activity, String adsType, String adsID, JSONObject event);
    void onAdClick(Activity activity, String adsType, String adsID, JSONObject event);
    void onAdVideoComplete(Activity activity, String adsType, String adsID, JSONObject event);
 
}
