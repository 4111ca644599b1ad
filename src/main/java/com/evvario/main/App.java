/*
 * Application subclass that forwards each process-level lifecycle callback to HNCUnionSDK after
 * calling the superclass. In onCreate it also keeps a static reference to itself and initialises
 * CH with the application context.
 */
package com.evvario.main;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.hn.union.hnu.pub.HNCUnionSDK;
import com.evvario.chinese.CH;

public class App extends Application {
    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so the SDK receives this hook before any other
        // callback.
        HNCUnionSDK.attachBaseContext(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        HNCUnionSDK.onApplicationCreate(this);
        mGameApp = this;
        CH.initCH(this.getApplicationContext());
    }

    /**
     * Stays null until onCreate runs, and getGameApp returns null before that.
     */
    private static App mGameApp ;
    public static App getGameApp(){
        return mGameApp;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        HNCUnionSDK.onApplicationConfigurationChanged(this,newConfig);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        HNCUnionSDK.onApplicationTerminate(this);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        HNCUnionSDK.onApplicationLowMemory(this);
    }

}
