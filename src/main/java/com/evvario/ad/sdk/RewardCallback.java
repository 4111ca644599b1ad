package com.evvario.ad.sdk;

/**
 * 激励视频回调
 */
public interface RewardCallback {
    /**
     * @param isSuccess 是否获得奖励
     */
    void onClose(boolean isSuccess);

    void onFail();
}
