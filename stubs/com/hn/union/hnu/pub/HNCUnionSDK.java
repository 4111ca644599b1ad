/*
 * requestCustomData reads /hn_custom_data.json from the classpath synchronously, so the listener
 * is called before the method returns; a missing file or read error reaches onFail with the
 * exception message, and onSuccess gets the whole file as UTF-8 text.
 */
package com.hn.union.hnu.pub;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;

import com.hn.union.ad.sdk.platform.IHNCustomListener;
import com.hn.union.hnu.spg.intface.IHNELoginResultListener;
import com.hn.union.hnu.spg.intface.IHNQuitResultListener;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the HN union SDK (ad and sign-in service, not to be had here): lifecycle calls do nothing, login fails
 * (no sign-in service), quit answers at once (no exit dialog), and the server's settings come from hn_custom_data.json.
 */
public class HNCUnionSDK {
    public static void attachBaseContext(Application application) {
    }

    public static void onApplicationCreate(Application application) {
    }

    public static void onApplicationConfigurationChanged(Application application, Configuration newConfig) {
    }

    public static void onApplicationTerminate(Application application) {
    }

    public static void onApplicationLowMemory(Application application) {
    }

    public static void onMainActivityCreate(Activity activity) {
    }

    public static void onRestart(Activity activity) {
    }

    public static void onStart(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onNewIntent(Activity activity, Intent intent) {
    }

    public static void onConfigurationChanged(Activity activity, Configuration newConfig) {
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }

    public static void login(Activity activity, IHNELoginResultListener listener) {
        listener.onFailure("no sign-in service");
    }

    public static void quit(Activity activity, IHNQuitResultListener listener) {
        listener.onQuit();
    }

    public static void requestCustomData(Activity activity, IHNCustomListener listener) {
        String data;
        try (InputStream in = HNCUnionSDK.class.getResourceAsStream("/hn_custom_data.json")) {
            if (in == null) {
                throw new IOException("hn_custom_data.json not found");
            }
            data = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            listener.onFail(e.getMessage());
            return;
        }
        listener.onSuccess(data);
    }
}
