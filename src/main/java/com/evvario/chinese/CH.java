/*
 * Switches the JVM default locale and the given context's resources to Simplified Chinese, so
 * later string lookups resolve Chinese resources.
 */
package com.evvario.chinese;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * 应用语言设为简体中文
 */
public class CH {
    public static void initCH(Context context) {
        Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        config.setLocale(Locale.SIMPLIFIED_CHINESE);
        // Pushes the edited configuration back so these resources pick up the new locale.
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }
}
