/*
 * Stores named integer switches parsed from a JSON string and reads each back by name, with 0 as
 * the default.
 */
package com.evvario.ad.sdk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义事件: 后台下发的广告开关和间隔时间 (AD_0 ... AD_9)
 */
public class CustomEvents {
    private static JSONObject mSwitches = new JSONObject();

    public static void initCustomEvents(String data) {
        try {
            mSwitches = new JSONObject(data);
        } catch (JSONException e) {
            // Bad input wipes all earlier switches, so every lookup then returns 0.
            mSwitches = new JSONObject();
        }
    }

    /**
     * 获取开关值, 未配置时为0
     */
    public static int getEventSwitch(String name) {
        return mSwitches.optInt(name, 0);
    }
}
