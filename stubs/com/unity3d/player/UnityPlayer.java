package com.unity3d.player;

import android.content.Context;
import android.util.Log;
import android.view.InputEvent;
import android.widget.FrameLayout;

/** Stand-in for Unity's player view (the engine isn't here): a dark blue view that consumes no input, and logs each message sent to the game's scripts. */
public class UnityPlayer extends FrameLayout {
    public UnityPlayer(Context context) {
        super(context);
        setBackgroundColor(0xFF1F2A44);
    }

    public boolean injectEvent(InputEvent event) {
        return false;
    }

    /**
     * This only logs the message, whereas Unity calls the method on the named GameObject.
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", "UnitySendMessage " + gameObject + "." + method + "(" + message + ")");
    }
}
