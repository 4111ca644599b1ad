/*
 * Unity host activity. onCreate lays a black "请稍候" loading overlay with animated dots over the
 * Unity view, loads native-lib and calls its nativeApi, registers with HNCUnionSDK, stores itself
 * statically and starts AdsManager. hideUnitySplash later removes the overlay, which also ends the
 * dot animation. Lifecycle callbacks go to HNCUnionSDK, and pause and resume also go to
 * AdsManager. Static helpers keep a single "pet" flag in the "data" preferences.
 */
package com.evvario.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hn.union.hnu.pub.HNCUnionSDK;
import com.evvario.ad.sdk.AdManager;
import com.unity3d.player.UnityPlayerActivity;

public class MainActivity extends UnityPlayerActivity {
    /**
     * Assigned in onCreate; hideUnitySplash, savePet and isPet dereference it, so they need
     * onCreate to have run.
     */
    public static Activity mActivity;

    static final int HANDLER_MSG_CALLJAVA = 1000;

    /**
     * Bound to the main looper, so the delayed overlay work below runs on the UI thread whatever
     * thread posts it.
     */
    static final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == HANDLER_MSG_CALLJAVA) {
                // The cast throws ClassCastException if a message 1000 carries a non-String
                // object.
                String msgObject = (String) msg.obj;
            }
            super.handleMessage(msg);
        }
    };

    private static LinearLayout mLoadingLayout;
    private static TextView mTextView;
    /**
     * Index into the dot array; it wraps to 0 once it reaches 4.
     */
    private static int loadingCount = 0;


    /**
     * Reschedules itself every 100 ms for as long as mLoadingLayout is non-null. The check at the
     * top ends the loop once hideUnitySplash clears the field.
     */
    private static void loading() {
        if(mLoadingLayout==null) return;

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                String[] dots = {"", ".", "..", "..."};
                // Example: count 4 resets to 0, so the text cycles "请稍候", "请稍候.", "请稍候..",
                // "请稍候..." and repeats.
                if (loadingCount >= dots.length) {
                    loadingCount = 0;
                }
                if (mTextView != null)
                    mTextView.setText("请稍候" + dots[loadingCount]);
                loadingCount++;
                loading();
            }
        }, 100);

    }

    /**
     * Moves to the UI thread and then waits 500 ms before detaching the overlay. Nulling the field
     * stops the dot loop and makes later calls do nothing.
     */
    public static void hideUnitySplash() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mLoadingLayout != null) {
                            ViewGroup parent = (ViewGroup) mLoadingLayout.getParent();
                            parent.removeView(mLoadingLayout);
                            mLoadingLayout = null;
                        }
                    }
                }, 500);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content view is set, so this comes before
        // super.onCreate builds the Unity view.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        mLoadingLayout = new LinearLayout(this);
        mLoadingLayout.setGravity(Gravity.CENTER);
        mLoadingLayout.setBackgroundColor(Color.BLACK);
        mTextView = new TextView(this);
        mTextView.setTextColor(Color.WHITE);
        mLoadingLayout.addView(mTextView);
        // Added after super.onCreate so the full-screen overlay sits above the Unity view.
        addContentView(mLoadingLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        loading();
        // The library must be loaded before nativeApi, because calling a native method whose
        // library is not loaded throws UnsatisfiedLinkError.
        loadNative(getUnityNativeLibraryPath(this), "native-lib");
        nativeApi(this);
        HNCUnionSDK.onMainActivityCreate(this);
        mActivity = this;
        AdsManager.init(this);
    }


    private static String getUnityNativeLibraryPath(Context context) {
        return context.getApplicationInfo().nativeLibraryDir;
    }

    /**
     * First tries the absolute path in nativeLibraryDir, then falls back to loadLibrary by name.
     * Returns "" on success or the logged error text. Example: libName "native-lib" gives
     * nativeLibraryDir + "/libnative-lib.so".
     */
    private static String loadNative(String libPath, String libName) {
        String errorMsg = "";

        String libFileName = libPath + "/lib" + libName + ".so";
        try {
            System.load(libFileName);
        } catch (UnsatisfiedLinkError ule) {
            try {
                System.loadLibrary(libName);
            } catch (UnsatisfiedLinkError ule2) {
                errorMsg = logLoadLibMainError(libFileName, ule2.toString(), libName);
            } catch (SecurityException se2) {
                errorMsg = logLoadLibMainError(libFileName, se2.toString(), libName);
            }
        } catch (SecurityException se) {
            errorMsg = logLoadLibMainError(libFileName, se.toString(), libName);
        }
        return errorMsg;
    }

    /**
     * Builds "Failed to load 'lib<name>.so'" followed by a blank line and the exception text, and
     * logs it at error level.
     */
    private static String logLoadLibMainError(String nameNoArch, String ule, String libName) {
        String errorMsg = "Failed to load '" + "lib" + libName + ".so" + "'\n\n" + ule;
        Log.e("xNative", errorMsg);
        return errorMsg;
    }

    @Override
    public void onRestart() {
        super.onRestart();
        Logger.log("onRestart");
        HNCUnionSDK.onRestart(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.log("onStart");
        HNCUnionSDK.onStart(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.log("onPause");
        HNCUnionSDK.onPause(this);
        // Sets the flag that AdsManager.onResume checks.
        AdsManager.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        HNCUnionSDK.onResume(this);
        Logger.log("onResume");
        // Runs after the SDK resume, and can show an interstitial.
        AdsManager.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.log("onDestroy");
        HNCUnionSDK.onDestroy(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        HNCUnionSDK.onStop(this);
        Logger.log("onStop");
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        HNCUnionSDK.onNewIntent(this, intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        HNCUnionSDK.onConfigurationChanged(this, newConfig);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        HNCUnionSDK.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        HNCUnionSDK.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key also asks AdManager to handle exit, but the event still goes on to Unity
        // below.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AdManager.exitGame(this);
        }


        //pass the key event to unity so that unity can receive Input.GetKey(KeyCode.Escape) event
        return mUnityPlayer.injectEvent(event);
    }


    /**
     * Writes false under "pet". commit writes synchronously on the calling thread.
     */
    public static void savePet() {
        SharedPreferences sp = mActivity.getSharedPreferences("data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("pet", false);
        editor.commit();

    }


    public static boolean isPet() {
        SharedPreferences sp = mActivity.getSharedPreferences("data", Context.MODE_PRIVATE);
        // Defaults to true until savePet has run once; nothing shown sets it back to true.
        boolean pet = sp.getBoolean("pet", true);
        Log.e("xNative", " diy: " + pet);
        return pet;
    }


    /**
     * Implemented in native-lib, which onCreate loads before the first call.
     */
    private static native void nativeApi(Context app);

}
