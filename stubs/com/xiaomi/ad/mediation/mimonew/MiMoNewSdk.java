package com.xiaomi.ad.mediation.mimonew;

import android.content.Context;

/** Stand-in for the Xiaomi MiMo ad SDK's initialization: it needs a context, and answers at once. */
public class MiMoNewSdk {
    public interface InitListener {
        void onSuccess();

        void onFailed(String message);
    }

    public static void init(Context context, InitListener listener) {
        if (context == null) {
            listener.onFailed("context is null");
        } else {
            listener.onSuccess();
        }
    }
}
