/*
 * Static bridge that the game calls to show and hide ads. Show requests are gated by
 * AdManager.isShowAd(), the noAds flag, or both. Many requests also roll a random number in
 * [0,100) against a percentage from CustomEvents.getEventSwitch: a value of 0 disables that ad
 * outright, and otherwise the ad shows when the draw is at most the value, so 30 shows it about
 * 30% of the time. init must run before the rewarded, banner-loop and icon-loop methods, which
 * call mActivity.runOnUiThread without a null check. The banner and icon loops reschedule
 * themselves on the shared mHandler every 15 and 20 seconds.
 */
package com.evvario.ad;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.evvario.ad.sdk.AdCallBack;
import com.evvario.ad.sdk.AdManager;
import com.evvario.ad.sdk.CustomEvents;
import com.evvario.ad.sdk.RewardCallback;
import com.unity3d.player.UnityPlayer;

public class AdInterface {
	public static boolean isUnLockAll()
	{
		return unLockAll;
	};
	
	private static boolean unLockAll = false;
	
	public static final String TAG = "xNative_CustomEvents";
	public static boolean isSlashInit= false;
	
    /**
     * Shared by the banner and icon loops; each loop removes its own pending runnable before
     * posting, so at most one copy of each stays queued.
     */
    private static Handler mHandler=new Handler();
    private static Activity mActivity = null;
    private static int showInter2Timer=0;
    private static Object lock = new Object();
    public static boolean isSuccess = false;
    
    /**
     * Shows a banner, then re-arms itself through autoShowBanner, giving an endless 15-second loop
     * once started; only autoShowBanner ever removes it from the handler.
     */
    private static Runnable bannerRunnable = new Runnable() {
		
		@Override
		public void run() {
			showBanner(0);
			autoShowBanner();
		}
	}; 
	
	private static int bannerType=0;
	/**
	 * When true, most show and hide calls return early, and ShowRewardedVideo returns true without
	 * showing anything.
	 */
	private static boolean noAds = false;
	
	/**
	 * Must run before ShowRewardedVideo, autoShowBanner or autoIconAd, which dereference mActivity
	 * directly; the 3-2 splash branch instead skips quietly while it is null.
	 */
	public static void init(Activity activity)
	{
		mActivity = activity;
	}
	
	public static void ShowInterstitial(String tag) {
		if(!AdManager.isShowAd()){
			return;
		}
		
		if(noAds)
			return;
		
		Log.i(TAG,"ShowInterstitial type: "+tag);
		// Tag 1 chooses between full-screen video and interstitial: with AD_0 = 40, a draw of 25.3
		// shows the video, while a draw of 72.0 falls through to the 1-1 path, which rolls again
		// against AD_1.
		if ("1".equals(tag)) {//展示全屏
			double ran = Math.random() * 100;
			int ad_0 = CustomEvents.getEventSwitch("AD_0");
			Log.i(TAG,"--CustomEvents AD_0 >> 展示全屏视频的概率");
			Log.i(TAG,"--CustomEvents AD_0: " + ad_0 + " AD_0值为0时，只展示插屏");
			
			// AD_0 of 0 skips the video roll and goes straight to the interstitial path.
			if( ad_0 == 0){
				ShowInterstitial("1-1");
				return;
			}
			
			Log.i(TAG,"--CustomEvents AD_0: " + ad_0 + " 随机值："+ran);
			
			if(ran<=ad_0)
			{
				Log.i(TAG,"--CustomEvents 随机值 <= AD_0 展示全屏视频");
				AdManager.showFullVideoAd();
			}
			else{
				Log.i(TAG,"--CustomEvents 随机值 < AD_0 展示插屏");
				ShowInterstitial("1-1");
			}
        }else if("1-1".equals(tag)){//插屏1
			double ran = Math.random() * 100;
			Log.i(TAG,"--CustomEvents AD_1 >> 插屏1广告展示概率");
            int ad_1 = CustomEvents.getEventSwitch("AD_1");
            Log.i(TAG,"--CustomEvents AD_1: " + ad_1 + " AD_1值为0时，不展示插屏");
            if( ad_1 == 0)
                return;
            Log.i(TAG,"--CustomEvents AD_1: " + ad_1 + " 随机值："+ran);
            // Shows only when draw <= AD_1; AD_1 = 100 always shows, because the draw stays below
            // 100.
            if(ran > ad_1)
            {
                Log.i(TAG,"--CustomEvents 随机值 > AD_1, 不展示插屏");
                return;
            }
            Log.i(TAG,"--CustomEvents 随机值 <=AD_1,展示插屏");

            AdManager.showInterstitialAd("1000006122");
        }else if("2".equals(tag)){//插屏2
			double ran = Math.random() * 100;
			Log.i(TAG,"--CustomEvents AD_2 >> 插屏2广告展示概率");
            int ad_2 = CustomEvents.getEventSwitch("AD_2");
            Log.i(TAG,"--CustomEvents AD_1: " + ad_2 + " AD_1值为0时，不展示插屏");
            if( ad_2 == 0)
                return;
            Log.i(TAG,"--CustomEvents AD_1: " + ad_2 + " 随机值："+ran);
            if(ran > ad_2)
            {
                Log.i(TAG,"--CustomEvents 随机值 > AD_1, 不展示插屏");
                return;
            }
            Log.i(TAG,"--CustomEvents 随机值 <=AD_1,展示插屏");

            AdManager.showInterstitialAd("1000006122");
        }else if("3-3".equals(tag)){//插屏
            AdManager.showInterstitialAd("1000006122");
        }else if("3-2".equals(tag)){//开屏
			double ran = Math.random() * 100;
			Log.i(TAG,"--CustomEvents AD_2 >> 挂起游戏返回到游戏后展示开屏广告的概率");
            int ad_2 = CustomEvents.getEventSwitch("AD_2");
            Log.i(TAG,"--CustomEvents AD_2: " + ad_2 + " AD_2值为0时，不展示开屏");
            if( ad_2 == 0)
                return;
            Log.i(TAG,"--CustomEvents AD_2: " + ad_2 + " 随机值："+ran);
            if(ran > ad_2)
            {
                Log.i(TAG,"--CustomEvents 随机值 > AD_2, 不展示开屏");
                return;
            }
            Log.i(TAG,"--CustomEvents 随机值 <= AD_2,展示开屏");
            if(mActivity != null){
                mActivity.runOnUiThread(new Runnable(){
                    @Override
                    public void run() {
                        AdManager.showSplash();
                    }
                });
            }
        }
	}
		
	/**
	 * Posts the rewarded ad to the UI thread and returns at once, so the return value is the
	 * isSuccess field as it stands at call time, not this ad's outcome; the outcome reaches Unity
	 * only through onClose.
	 */
	public static boolean ShowRewardedVideo(final String tag) {
		if(noAds)
			return true;
		Log.i(TAG,"ShowRewardedVideo "+ tag);
		mActivity.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				// 展示
                AdManager.showRewardVideoAd("1000006121", new RewardCallback() {
                    @Override
                    public void onClose(boolean isSuccess) {
                        if(isSuccess){
							// Calls the set_verticalAxis method on the Unity object EventSystem
							// with the message RewardedSuccess; a close without reward and onFail
							// send nothing to Unity.
							UnityPlayer.UnitySendMessage("EventSystem", "set_verticalAxis", "RewardedSuccess");
                        }
                    }

                    @Override
                    public void onFail() {
						Log.i(TAG,"ShowRewardedVideo onFail");
                    }
                });
			}
		});

		return isSuccess;
	}
	
	/**
	 * Restarts the 15-second banner timer on the UI thread; removing before posting makes repeated
	 * calls reset the delay instead of queuing extra loops.
	 */
	public static void autoShowBanner(){	
		mActivity.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				mHandler.removeCallbacks(bannerRunnable);
				mHandler.postDelayed(bannerRunnable, 15*1000);
				return;
			}
		});
	}
	
	public static void showBanner(int tag)
	{
		// The tag is only stored; both 0 from the timer and 1 from hideNative end in the same
		// AdManager.showBanner call.
		bannerType = tag;
		if(!AdManager.isShowAd()){
			return;
		}

		if(noAds)
			return;
		
		showBanner1();
	}
	
	/**
	 * Repeats the isShowAd check but not the noAds check, so direct callers bypass noAds.
	 */
	public static void showBanner1(){


			if(!AdManager.isShowAd()){
				return;
			}
			
			AdManager.showBanner();

	}
	
	public static void hideBanner()
	{
		Log.i(TAG,"hideBanner");
		if(noAds)
			return;
		// Hides both banner slots the SDK exposes.
		AdManager.hideBanner();
		AdManager.hideBanner2();
	}
	
	// 展示原生广告
	public static void showNative(String tag) {
		if(!AdManager.isShowAd()){
			return;
		}

		if(noAds)
			return;

		Log.i(TAG,"showNative " + tag );
		
		// Banners are hidden before the AD_3 roll, so a losing roll leaves neither a banner nor a
		// native ad on screen.
		hideBanner();
		showNative();
	}
	
	private static void showNative(){
		double ran = Math.random() * 100;
		Log.i(TAG,"--CustomEvents AD_3>> 信息流1广告展示概率");
        int ad_3 = CustomEvents.getEventSwitch("AD_3");
        Log.i(TAG,"--CustomEvents AD_3: " + ad_3 + "AD_3值为0时，不展信息流1");
        if( ad_3 == 0)
            return;
        Log.i(TAG,"--CustomEvents AD_3: " + ad_3 + " 随机值："+ran);
        if(ran > ad_3)
        {
            Log.i(TAG,"--CustomEvents 随机值 > AD_3, 不展示信息流1");
            return;
        }
        Log.i(TAG,"--CustomEvents 随机值 <= AD_3,展示信息流1");
        // Passes a null callback, so the result of this native show is not observed here.
        AdManager.showNative(null);
	}
	
	private static void showNative2(){
		double ran = Math.random() * 100;
		Log.i(TAG,"--CustomEvents AD_8 >> 信息流2广告展示概率");
        int ad_8 = CustomEvents.getEventSwitch("AD_8");
        Log.i(TAG,"--CustomEvents AD_8: " + ad_8 + " AD_8值为0时，不展信息流2");
        if( ad_8 == 0)
            return;
        Log.i(TAG,"--CustomEvents AD_8: " + ad_8 + " 随机值："+ran);
        if(ran > ad_8)
        {
            Log.i(TAG,"--CustomEvents 随机值 > AD_8, 不展示信息流2");
            return;
        }
        Log.i(TAG,"--CustomEvents 随机值 <= AD_8,展示信息流2");
        AdManager.showNative2(new AdCallBack() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void showAdFail() {

            }
        });
	}
	
	public static void hideNative()
	{
		if(noAds)
			return;
		AdManager.hideNative(0);
		// Brings a banner back after closing the native ad; this still goes through the isShowAd
		// and noAds checks in showBanner.
		showBanner(1);
	}
	
	//隐藏游戏内icon广告
	public static void hideIngameIconAd() {
		if(noAds)
			return;
		Log.i(TAG,"hideIngameIconAd");
		AdManager.hideIcon();
	}

	/**
	 * Icon counterpart of autoShowBanner: a 20-second timer using the same remove-then-post reset.
	 */
	public static void autoIconAd(){
		mActivity.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				mHandler.removeCallbacks(iconRunnable);
				mHandler.postDelayed(iconRunnable, 20*1000);
				return;
			}
		});
	}
	
    /**
     * Shows an icon ad, then re-arms itself through autoIconAd.
     */
    private static Runnable iconRunnable = new Runnable() {

		@Override
		public void run() {
			showInGameIconAd();
			autoIconAd();
		}
	}; 
	
	//显示游戏内icon广告
	public static void showInGameIconAd() {
		if(!AdManager.isShowAd()){
			return;
		}
		
		double ran = Math.random() * 100;
		Log.i(TAG,"--CustomEvents AD_9 >> 信息流icon展示概率");
		int ad_9 = CustomEvents.getEventSwitch("AD_9");
        Log.i(TAG,"--CustomEvents AD_9: " + ad_9 + " AD_9值为0时，不展信息流2");
        if( ad_9 == 0)
            return;
        Log.i(TAG,"--CustomEvents AD_9: " + ad_9 + " 随机值："+ran);
        if(ran > ad_9)
        {
            Log.i(TAG,"--CustomEvents 随机值 > AD_9, 不展示信息流2");
            return;
        }
        Log.i(TAG,"--CustomEvents 随机值 <= AD_9,展示信息流2");
		// Unlike the other show methods, noAds is checked only after the AD_9 roll, so the draw
		// and its logs still run when ads are off.
		if(noAds)
			return;

		Log.i(TAG,"showInGameIconAd");

        AdManager.showIcon();
  
	}
}
