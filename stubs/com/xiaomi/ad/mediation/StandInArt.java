package com.xiaomi.ad.mediation;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/** Part of the Xiaomi MiMo ad SDK stand-in, not of the SDK: the placeholder art of its ads, a solid colour each, darker while pressed. */
public class StandInArt {
    public static <T extends View> T paint(T view, int color) {
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(Color.rgb(Color.red(color) / 2, Color.green(color) / 2, Color.blue(color) / 2)));
        background.addState(new int[0], new ColorDrawable(color));
        view.setBackground(background);
        return view;
    }

    /** A painted view that says what it is, in white; it is as high as its text where its parent leaves the height open. */
    public static TextView label(Context context, String text, int color) {
        TextView view = paint(new TextView(context), color);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        return view;
    }
}
