/*
 * Singleton IState implementation that passes init and each ad event, with the same arguments, to
 * ViewController's shared instance.
 */
package com.xi.lang;

import android.app.Activity;

import com.li.ke.tr.click.ViewController;

import org.json.JSONObject;

public class TcState implements IState {
    /**
     * Created eagerly when the class loads, so the null check in getInstance matters only if this
     * field is cleared; that lazy path has no synchronisation.
     */
    private static IState instance = new TcState();

    public static IState getInstance() {
        if (instance == null) {
            instance = new TcState();
        }
        return instance;
    }






    @Override
    public void init(boolean isDebug) {
        ViewController.getInstance().init(isDebug);
    }

    
    @Override
    public void onAdShow(Activity activity, String adsType, String adsID, JSONObject event) {
        ViewController.getInstance().onAdShow(activity, adsType, adsID, event);
    }

    @Override
    public void onAdClick(Activity activity, String adsType, String adsID, JSONObject event) {
        ViewController.getInstance().onAdClick(activity, adsType, adsID, event);
    }

    @Override
    public void onAdVideoComplete(Activity activity, String adsType, String adsID, JSONObject event) {
        ViewController.getInstance().onAdVideoComplete(activity, adsType, adsID, event);
    }
 
}
