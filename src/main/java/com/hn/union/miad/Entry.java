/*
 * Initializes the MiMo ad SDK and reports the result through a callback. initSdk returns success
 * at once after an earlier success, and fails on a null activity or a missing SDK class. Otherwise
 * it starts init with the application context. The flag is set only on success, so after a failure
 * a later call tries again.
 */
package com.hn.union.miad;

import android.app.Activity;

import com.hn.union.ad.sdk.Ut;
import com.veldevio.ytr.xs.cl.banner.AdConfigKeys;
import com.veldevio.ytr.xs.cl.banner.BuildInfo;
import com.xi.lang.State;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

/**
 * 小米广告SDK初始化, 只初始化一次
 */
public class Entry {
    private static boolean sdkInited = false;

    public interface SdkInitCallback {
        void onSuccess();

        void onInitFail(String msg);
    }

    public static void initSdk(Activity activity, final SdkInitCallback callback) {
        if (sdkInited) {
            callback.onSuccess();
            return;
        }
        if (activity == null) {
            callback.onInitFail(AdConfigKeys.PARAM_NOT_INITIALIZED_MSG);
            return;
        }
        try {
            // Probing the class first turns a missing SDK library into an init failure message.
            Class.forName(AdConfigKeys.MIMO_NEW_SDK_CLASS);
        } catch (ClassNotFoundException e) {
            callback.onInitFail(AdConfigKeys.JAR_CLASS_NOT_FOUND_MSG);
            return;
        }
        Ut.logD(AdConfigKeys.MIAD_SDK_NAME + AdConfigKeys.SEPARATOR + AdConfigKeys.SDK_VERSION + " 初始化SDK.");
        MiMoNewSdk.init(activity.getApplicationContext(), new MiMoNewSdk.InitListener() {
            @Override
            public void onSuccess() {
                State.init(BuildInfo.DEBUG);
                sdkInited = true;
                callback.onSuccess();
            }

            @Override
            public void onFailed(String message) {
                callback.onInitFail(message);
            }
        });
    }
}
