/*
 * Two-method callback that reports an ad's success or its failure to show.
 */
package com.evvario.ad.sdk;

/**
 * 广告回调
 */
public interface AdCallBack {
    void onSuccess();

    void showAdFail();
}
