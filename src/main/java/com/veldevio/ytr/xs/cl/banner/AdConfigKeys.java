/*
 * String constants for the ad layer: configuration key names, user-facing message texts, the SDK
 * name and version reported on each banner load, a separator, a mediation SDK class name and a
 * shared empty array.
 */
package com.veldevio.ytr.xs.cl.banner;

public class AdConfigKeys {
    public static final String MI_WC_DY_SW = "mi_wc_dy_sw";

    public static final String IS_CLOSE_LOAD_TIP = "isCloseLoadTip";
    public static final String APP_ID = "appId";
    public static final String IS_DEBUG = "isDebug";
    public static final String FIX_ENABLE = "fixEnable";
    public static final String CLOSE_BTN_DELAY_DISPLAY_TIME = "closeBtnDelayDisplayTime"; //关闭按钮延迟展示时间
    public static final String AUTO_BANNER_REFRESH_INTERVAL = "autoBannerRefreshInterval";
    public static final String AUTO_ICON_REFRESH_INTERVAL = "autoIconRefreshInterval";
    public static final String WIDTH_SIZE_PERCENT = "width_size_percent";
    public static final String ASPECT_RATIO = "aspect_ratio";
    public static final String X_OFFSET_PERCENT = "x_offset_percent";
    public static final String Y_OFFSET_PERCENT = "y_offset_percent";
    public static final String JAR_CLASS_NOT_FOUND_MSG = "找不到jar关键类...";
    public static final String PARAM_NOT_INITIALIZED_MSG = "参数未初始化...";
    public static final String AD_POSITION = "adPosition"; //广告位置
    public static final String SHOW_AD_DELAY_TIME = "showAdDelayTime";

    public static final String SRC_POS_ID = "srcPosId";

    /**
     * Passed with MIAD_SDK_NAME to Ut.vShow each time BannerAdapter starts a banner load.
     */
    public static final String SDK_VERSION = "1.9.1.beta";
    public static final String SEPARATOR = ":";
    public static final String MIAD_SDK_NAME = "miad";
    public static final String MIMO_NEW_SDK_CLASS = "com.xiaomi.ad.mediation.mimonew.MiMoNewSdk";
    /**
     * A single zero-length array that callers can share instead of allocating a new empty one each
     * time.
     */
    public static final String[] NO_STRINGS = new String[0];
}
