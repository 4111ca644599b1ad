package com.hn.union.ad.sdk.platform;

/** Stand-in for the HN union SDK's answer to requestCustomData. */
public interface IHNCustomListener {
    void onSuccess(String data);

    void onFail(String message);
}
