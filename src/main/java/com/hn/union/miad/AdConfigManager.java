/*
 * Reads a remotely supplied global ad configuration into static state, turns the config entry that
 * matches an ad source into an ordered list of per-type ad configs, and picks which ad type and
 * position id to use next. init must run first, because it sets the context and the config that
 * every other method reads. findAdListBySourceId builds the list that pickAdType and getPosId then
 * walk, and pickAdType filters items through canShow against a map of earlier show counts and
 * times. recordCtr keeps daily per-type show and click counters in stored parameters and forwards
 * each event to reporter classes found by reflection. createAd maps a type name to an ad object.
 */
package com.hn.union.miad;

import android.content.Context;
import android.text.TextUtils;

import com.hn.union.ad.sdk.Ut;
import com.hn.union.ad.sdk.platform.IHNAd;
import com.veldevio.ytr.xs.cl.banner.BannerAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 广告云控管理
 */
public class AdConfigManager {

    /**
     * Set by init before loadClickRate runs. The stored-parameter calls in loadClickRate and
     * recordCtr read it, so it must be set before either of them.
     */
    private static Context appContext;
    /**
     * An array of entries, each holding an adIds string, a showMode and an adtype object keyed by
     * AdType name. It is an empty array when the global config has no circular key.
     */
    private static JSONArray circularConfig;
    private static JSONObject globalConfig;
    private static JSONObject adConfigCache;
    private static JSONObject clickRateConfig;

    /**
     * Start of the current counting day in milliseconds, loaded by loadClickRate with 0 as the
     * default. recordCtr unboxes and compares it, so loadClickRate (through init) must run before
     * any recordCtr call.
     */
    private static Long playSaveDay;
    /**
     * Target click rate per AdType name. loadClickRate puts an entry for every enum value, using 0
     * when the type or its object is absent, and a 0 entry makes getRemainingClickRate return 0 at
     * once.
     */
    private static Map<String, Integer> clickRateMap = new HashMap<>();

    /**
     * 初始化
     */
    public static void init(Context applicationContext, JSONObject globalConfigJO) {
        // Uses the nested globalConfig object only when the key exists and its string form is
        // non-empty, and otherwise an empty object, so the loaders below can call has on it.
        globalConfig = globalConfigJO.has("globalConfig") && !Ut.isStringEmpty(globalConfigJO.optString("globalConfig")) ? globalConfigJO.optJSONObject("globalConfig") : new JSONObject();
        appContext = applicationContext;
        // The context is assigned on the line above because this loader reads stored parameters
        // through it.
        loadClickRate();
        loadCircular();
    }

    /**
     * 点击率配置
     */
    public static void loadClickRate() {
        // For example, clickRate {"Feed":{"clickRate":5}} yields Feed=5 and 0 for each of the
        // other six types.
        clickRateConfig = globalConfig.has("clickRate") ? globalConfig.optJSONObject("clickRate") : new JSONObject();
        for (AdType item : AdType.values()) {
            JSONObject obj;
            if (clickRateConfig.has(item.name())) {
                obj = clickRateConfig.optJSONObject(item.name());
                if (obj != null) {
                    clickRateMap.put(item.name(), obj.optInt("clickRate"));
                } else {
                    clickRateMap.put(item.name(), 0);
                }
            } else {
                clickRateMap.put(item.name(), 0);
            }
        }

        // Reads back the day start that recordCtr writes under the same store name and key.
        playSaveDay = Ut.getLongParam(appContext, "ECCTRData", "play_save_day", 0, 1);
        Ut.logD("data ctr =" + clickRateConfig.toString() + " saveTimeDay = " + playSaveDay);
    }

    /**
     * 循环播放配置
     */
    public static void loadCircular() {
        circularConfig = globalConfig.has("circular") ? globalConfig.optJSONArray("circular") : new JSONArray();
        Ut.logD("data cir =" + circularConfig.toString());
    }
    public static boolean isCircular(String sourceId) {
        Ut.logD("ad sourceId ===========================" + sourceId);
        // Matches if the id appears anywhere in the serialized array text, including inside a
        // longer id or a key name, not only as a whole adIds value.
        return circularConfig.length() > 0 && circularConfig.toString().contains(sourceId);
    }

    /**
     * 根据位置ID获取广告列表
     * @param sourceId sourceId
     * @return List
     */
    public static List findAdListBySourceId(String sourceId) {
        try {
            JSONObject jsonObject = null;
            // Takes the first entry whose adIds text contains the source id as a substring. Later
            // matching entries are ignored.
            if (circularConfig.length() > 0) {
                for (int i = 0; i < circularConfig.length(); i++) {
                    JSONObject jsonTemp = circularConfig.optJSONObject(i);
                    if (jsonTemp != null) {
                        String adIds = jsonTemp.optString("adIds");
                        if (!TextUtils.isEmpty(adIds) && adIds.contains(sourceId)) {
                            jsonObject = jsonTemp;
                            break;
                        }
                    }
                }
            }

            // If no entry matched, jsonObject is still null here. The exception thrown on this
            // line is caught below, and the method returns null instead of a list.
            Ut.logD("ad sourceId ===========================" + jsonObject.toString());
            return buildAdList(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 抽取广告队列
     * @param json json
     * @return List
     */
    private static List buildAdList(JSONObject json) {
        // This list is returned even when a later step throws. Callers then get an empty or partly
        // filled list rather than null.
        List adList = new ArrayList();

        try {
            Map<String, Integer> adRateMap = new HashMap<>();

            // 显示模式 1 轮询 2 随机
            String showMode = json.optString("showMode");

            // 广告配置
            JSONObject adCfg = json.optJSONObject("adtype");

            for (AdType item : AdType.values()) {
                JSONObject obj;
                // A type is kept only if adtype has an object for it with a non-empty posId.
                if (adCfg.has(item.name())) {
                    obj = adCfg.optJSONObject(item.name());

                    // 跳过没有配置位置的广告
                    if (obj == null || TextUtils.isEmpty(obj.optString("posId")))
                        continue;
                } else {
                    continue;
                }

                // In mode 2 a type needs a positive rate and is weighted by it. In mode 1 it needs
                // both a positive pri and a positive count and is ordered by pri. Any other mode
                // adds nothing, so the list comes back empty.
                if (showMode.equals("2") && obj.optInt("rate") > 0) {
                    adRateMap.put(item.name(), obj.optInt("rate"));
                } else if (showMode.equals("1") && obj.optInt("pri") > 0 && obj.optInt("count") > 0) {
                    adRateMap.put(item.name(), obj.optInt("pri"));
                }
            }

            // Sorts values in descending order, so pri 3 comes before pri 1. The sort is stable,
            // so equal values keep the order in which the HashMap entry set was iterated.
            Comparator<Map.Entry<String, Integer>> valueComparator = new Comparator<Map.Entry<String, Integer>>() {
                @Override
                public int compare(Map.Entry<String, Integer> m, Map.Entry<String, Integer> n) {
                    return n.getValue() - m.getValue();
                }
            };

            List<Map.Entry<String, Integer>> listData = new ArrayList<>(adRateMap.entrySet());
            Collections.sort(listData, valueComparator);
            for (Map.Entry<String, Integer> item : listData) {
                Ut.logD("key = " + item.getKey() + " value = " + item.getValue());
                // The list holds the adtype objects themselves, with showMode and adType written
                // into them so that pickAdType and getPosId can read both from each item.
                JSONObject adItem = adCfg.optJSONObject(item.getKey());
                adItem.put("showMode", showMode);
                adItem.put("adType", item.getKey());
                adList.add(adItem);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return adList;
    }

    /**
     * 选取广告类型 ******************
     * @param ad ad
     * @param shownAds ads
     * @param excludedTypes excluded types
     * @return str
     */
    public static String pickAdType(List ad, Map shownAds, String excludedTypes) {
        // Sums rate over the items that are not excluded. When the sum is 0, for example a mode-1
        // list with no rate fields, the draw range falls back to 100.
        int totalRate = sumRatesExcluding(ad, excludedTypes);
        int upper = totalRate <= 0 ? 100 : totalRate;
        int randomInt = Ut.getRandomInt(1, upper);
        Ut.logD("ad RandomInt ===========================" + randomInt);

        String adType = "";
        int maxRate = 0;
        // Walks the list in its sorted order. Mode-2 items use a cumulative-weight draw, and any
        // other item is taken as the first one that canShow allows.
        for (int i = 0; i < ad.size(); i++) {
            JSONObject adData = (JSONObject) ad.get(i);

            // The exclusion is a substring test on the excluded string. With excludedTypes
            // "FeedIcon", the type "Feed" is skipped too, because "FeedIcon" contains "Feed".
            if (!TextUtils.isEmpty(excludedTypes) && !TextUtils.isEmpty(adData.optString("adType")) && excludedTypes.contains(adData.optString("adType")))
                continue;

            if (adData.optString("showMode").equals("2")) {
                maxRate += adData.optInt("rate");
                // With rates 50, 30, 20 and a draw of 60, the running sum passes 50 (skip) and
                // then 80 (pick the second item). If that item cannot show, the third item (sum
                // 100) is tried next, since every later sum also reaches the draw.
                if (maxRate >= randomInt) {
                    adType = adData.optString("adType");
                    if (canShow(ad, shownAds, adType, 2, i))
                        break;
                    adType = "";
                }
            } else {
                adType = adData.optString("adType");
                if (canShow(ad, shownAds, adType, 1, i))
                    break;
                adType = "";
            }
        }

        // An empty string means that no item was allowed to show.
        return adType;
    }

    private static int sumRatesExcluding(List ad, String excludedTypes) {
        int sum = 0;
        for (int i = 0; i < ad.size(); i++) {
            JSONObject adData = (JSONObject) ad.get(i);
            if (!TextUtils.isEmpty(excludedTypes) && !TextUtils.isEmpty(adData.optString("adType")) && excludedTypes.contains(adData.optString("adType"))) {
                continue;
            }
            sum += adData.optInt("rate");
        }
        return sum;
    }

    /**
     * 是否可以显示
     * @param ad ad
     * @param shownAds str
     * @param adType key
     * @return bool
     */
    private static boolean canShow(List ad, Map shownAds, String adType, int adShowMode, int index) {
        // A null map means there is no show history, so any type is allowed.
        if (shownAds == null) {
            return true;
        }

        long now = System.currentTimeMillis();
        // 该广告类型的数据
        JSONObject adData = (JSONObject) ad.get(index);

        int showCount = 0;
        long showTime = 0;
        // shownAds values must be numeric strings: the count is stored under the type name and the
        // last show time under type + "_showTime". The time is only read when the count key
        // exists, so a missing count leaves the time at 0 and the interval check passes.
        if (shownAds.containsKey(adType)) {
            // 已显示的count
            if (shownAds.containsKey(adType))
                showCount = Integer.parseInt((String) shownAds.get(adType));

            // 已显示的showTime
            if (shownAds.containsKey(adType + "_showTime"))
                showTime = Long.parseLong((String) shownAds.get(adType + "_showTime"));
        }

        boolean canShow;
        if (adShowMode == 2) {
            // interval is in seconds. With interval 30 and a last show 20 s ago, 20000 > 30000 is
            // false, so the type is refused.
            canShow = now - showTime > adData.optInt("interval") * 1000;
            Ut.logD("ad adDataShow type = " + adType + " =========================== time = " + (now - showTime) + " interval = " + adData.optInt("interval"));
        } else {
            // Mode 1 also caps the number of shows: with count 3 and two shows recorded, the type
            // is allowed once the interval has passed.
            canShow = showCount < adData.optInt("count") && (now - showTime) > adData.optInt("interval") * 1000;
            Ut.logD("ad adDataShow type = " + adType + " ========================== " + showCount);
        }

        return canShow;
    }

    //************************************点击率***************************
    /**
     * 通知广告事件
     * @param adType type
     * @param isClick click
     */
    public static void notifyAdEvent(AdType adType, boolean isClick) {
        // Feed and FeedIcon share the feed reporters. Banner, Splash and FullVideo events are not
        // forwarded.
        switch (adType) {
            case Interstitial:
                if (isClick)
                {
                    notifyInterstitialClick();
                }else
                {
                    notifyInterstitialShow();
                }
                break;
            case Feed:
            case FeedIcon:
                if (isClick )
                {
                    notifyFeedClick();
                }else
                {
                    notifyFeedShow();
                }
                break;
            case RewardVideo:
                if (isClick)
                {
                    notifyRewardVideoClick();
                }else
                {
                    notifyRewardVideoShow();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 记录
     * @param adType type
     * @param isClick click
     */
    public static void recordCtr(AdType adType, boolean isClick) {
        Ut.logD("adData CTR TYPE ===================================== " + adType.name());

        int playCount = 0;
        int clickCount = 0;
        long now = System.currentTimeMillis();
        // 非同一天重置数值
        if (playSaveDay == 0 || !Ut.inSameDay(playSaveDay, now)) {
            playSaveDay = now;
            Ut.setLongParam(appContext, "ECCTRData", "play_save_day", playSaveDay, 1);
            for (AdType item : AdType.values()) {
                Ut.setIntParam(appContext, "ECCTRData", "play_count_style_" + item.name(), 0, 1);
                Ut.setIntParam(appContext, "ECCTRData", "click_count_style_" + item.name(), 0, 1);
            }

            Ut.logD("adData CTR ===================================== reset");
        }

        // 检测存储数据
        playCount = Ut.getIntParam(appContext, "ECCTRData", "play_count_style_" + adType.name(), 0, 1);
        clickCount = Ut.getIntParam(appContext, "ECCTRData", "click_count_style_" + adType.name(), 0,1 );
        if (isClick) {
            clickCount++;
            Ut.setIntParam(appContext, "ECCTRData", "click_count_style_" + adType.name(), clickCount,1 );
        } else {
            playCount++;
            Ut.setIntParam(appContext, "ECCTRData", "play_count_style_" + adType.name(), playCount,1 );
        }

        Ut.logD("adData adType = " + adType.name() + " show = " + playCount + " click = " + clickCount);
        // Reporting happens after the counter is stored, for both shows and clicks.
        notifyAdEvent(adType, isClick);
    }


    /**
     * 获取点击率剩余值
     * @param adType type
     * @return int
     */
    private static int getRemainingClickRate(String adType) {
        // 是否检测点击率
        if (clickRateMap.containsKey(adType) && clickRateMap.get(adType) == 0)
            return  0;

        // With a target of 10, 5 clicks and 100 plays, adRatio is 5 and the method returns 5. Zero
        // clicks over zero plays gives NaN, which the int cast turns into 0.
        float playCount = Ut.getIntParam(appContext, "ECCTRData", "play_count_style_" + adType, 0,1);
        int clickCount = Ut.getIntParam(appContext, "ECCTRData", "click_count_style_" + adType,0, 1);
        int adRatio = (int) ((clickCount * 1.0f / playCount * 1.0f) * 100);
        int sub = clickRateMap.get(adType) - adRatio;
        Ut.logD("ad ratio =========================== " + adRatio + " sub=" + sub);
        return sub;
    }

    /**
     * 获取广告位Id
     * @param ad ad
     * @param type type
     * @return str
     */
    public static String getPosId(List ad, String type) {
        for (int i = 0; i < ad.size(); i++) {
            JSONObject adData = (JSONObject) ad.get(i);

            // Returns the posId of the first item whose adType matches exactly.
            if (!adData.optString("adType").equals(type))
                continue;

            String posId = adData.optString("posId");
            // A comma-separated posId such as "a,b,c" yields one part chosen at random. A string
            // starting with a comma has indexOf 0 and is returned whole.
            if (!TextUtils.isEmpty(posId) && posId.indexOf(",") > 0) {
                String[] arr = posId.split(",");

                // Subtracting 1 maps a draw that starts at 1 onto a zero-based array index.
                int index = Ut.getRandomInt(1, arr.length) - 1;
                posId = arr[index];
            }
            return  posId;
        }

        return "";
    }

    /**
     * 广告类型枚举
     */
    enum AdType {
        Banner, Splash, Interstitial, Feed, FullVideo, RewardVideo, FeedIcon
    }

    /**
     * 插屏展示
     */
    public static void notifyInterstitialShow() {
        // 火山
        try {
            // Each reporter class is looked up and invoked in its own try block, so a missing
            // class or a failed call is only logged and the next reporter is still called.
            Class cls = Class.forName("com.hn.union.toutiaorangersapplog.Entry");

            // 执行方法
            Ut.invokeStaticMethod(cls, "onInterstitialShow");
        } catch (Exception e) {
            e.printStackTrace();
            Ut.logD("火山 onInterstitialShow fail." + e.getMessage());
        }

        // 友盟
        try {
            Class cls = Class.forName("com.hn.union.umeng.Entry");

            // 执行方法
            Ut.invokeStaticMethod(cls, "onInterstitialShow");
        } catch (Exception e) {
            e.printStackTrace();
            Ut.logD("友盟 onInterstitialShow fail." + e.getMessage());
        }

        // 热云
        try {
            Class cls = Class.forName("com.hn.union.reyun.Entry");
            // 执行方法
            Ut.invokeStaticMethod(cls, "onInterstitialShow");
        } catch (Exception e) {
            e.printStackTrace();
            Ut.logD("热云 onInterstitialShow fail." + e.getMessage());
        }
    }

    /**
     * 插屏点击
     */
    public static void notifyInterstitialClick() {
        // 火山
        try {
            Class cls = Class.forName("com.hn.union.toutiaorangersapplog.Entry");

            // 执行方法
            Ut.invokeStaticMethod(cls, "onInterstitialClick");
        } catch (Exception e) {
            e.printStackTrace();
            Ut.logD("火山 onInterstitialClick fail." + e.getMessage());
        }

        // 友盟
        try {
            Class cls = Class.forName("com.hn.union.umeng.Entry");

            // 执行方法
            Ut.invokeStaticMethod(cls, "onInterstitialClick");
        } catch (Exception e) {
            e.printStackTrace();
            Ut.logD("友盟 onInterstitialClick fail." + e.getMessage());
        }

        // 热云
        try {
            Class cls = Class.forName("com.hn.union.reyun.Entry");
            // 执行方法
            Ut.invokeStaticMethod(cls, "onInterstitialClick");
        } catch (Exception e) {
            e.printStackTrace();
            Ut.logD("热云 onInterstitialClick fail." + e.getMessage());
        }
    }

    /**
     * 原生广告展示
     */
    public static void notifyFeedShow() {
        // 火山
        try {
            Class cls = Class.forName("com.hn.union.toutiaorangersapplog.Entry");

            // 执行方法
            Ut.invokeStaticMethod(cls, "onFeedShow");
        } catch (Exception e) {
            e.printStackTrace();
            Ut.logD("火山 onFeedShow fail." + e.getMessage());
        }

        // 友盟
        try {
            Class cls = Class.forName("com.hn.union.umeng.Entry");

            // 执行方法
            Ut.invokeStaticMethod(cls, "onFeedShow");
        } catch (Exception e) {
            e.printStackTrace();
            Ut.logD("友盟 onFeedShow fail." + e.getMessage());
        }

        // 热云
        try {
            Class cls = Class.forName("com.hn.union.reyun.Entry");
            // 执行方法
            Ut.invokeStaticMethod(cls, "onFeedShow");
        } catch (Exception e) {
            e.printStackTrace();
            Ut.logD("热云 onFeedShow fail." + e.getMessage());
        }
    }

    /**
     * 原生广告点击
     */
    public static void notifyFeedClick() {
        // 火山
        try {
            Class cls = Class.forName("com.hn.union.toutiaorangersapplog.Entry");

            // 执行方法
            Ut.invokeStaticMethod(cls, "onFeedClick");
        } catch (Exception e) {
            e.printStackTrace();
            Ut.logD("火山 onFeedClick fail." + e.getMessage());
        }

        // 友盟
        try {
            Class cls = Class.forName("com.hn.union.umeng.Entry");

            // 执行方法
            Ut.invokeStaticMethod(cls, "onFeedClick");
        } catch (Exception e) {
            e.printStackTrace();
            Ut.logD("友盟 onFeedClick fail." + e.getMessage());
        }

        // 热云
        try {
            Class cls = Class.forName("com.hn.union.reyun.Entry");
            // 执行方法
            Ut.invokeStaticMethod(cls, "onFeedClick");
        } catch (Exception e) {
            e.printStackTrace();
            Ut.logD("热云 onFeedClick fail." + e.getMessage());
        }
    }

    /**
     * 激励视频展示
     */
    public static void notifyRewardVideoShow() {
        // 友盟
        try {
            // Calls the same three reporter classes as the other notify methods, in a different
            // order here.
            Class cls = Class.forName("com.hn.union.umeng.Entry");

            // 执行方法
            Ut.invokeStaticMethod(cls, "onRewardVideoShow");
        } catch (Exception e) {
            e.printStackTrace();
            Ut.logD("友盟 onRewardVideoShow fail." + e.getMessage());
        }

        // 火山
        try {
            Class cls = Class.forName("com.hn.union.toutiaorangersapplog.Entry");

            // 执行方法
            Ut.invokeStaticMethod(cls, "onRewardVideoShow");
        } catch (Exception e) {
            e.printStackTrace();
            Ut.logD("火山 onRewardVideoShow fail." + e.getMessage());
        }

        // 热云
        try {
            Class cls = Class.forName("com.hn.union.reyun.Entry");
            // 执行方法
            Ut.invokeStaticMethod(cls, "onRewardVideoShow");
        } catch (Exception e) {
            e.printStackTrace();
            Ut.logD("热云 onRewardVideoShow fail." + e.getMessage());
        }
    }

    /**
     * 激励视频点击
     */
    public static void notifyRewardVideoClick() {
        // 友盟
        try {
            // Each reporter failure is logged separately, and the remaining reporters still run.
            Class cls = Class.forName("com.hn.union.umeng.Entry");

            // 执行方法
            Ut.invokeStaticMethod(cls, "onRewardVideoClick");
        } catch (Exception e) {
            e.printStackTrace();
            Ut.logD("友盟 onRewardVideoClick fail." + e.getMessage());
        }

        // 火山
        try {
            Class cls = Class.forName("com.hn.union.toutiaorangersapplog.Entry");

            // 执行方法
            Ut.invokeStaticMethod(cls, "onRewardVideoClick");
        } catch (Exception e) {
            e.printStackTrace();
            Ut.logD("火山 onRewardVideoClick fail." + e.getMessage());
        }

        // 热云
        try {
            Class cls = Class.forName("com.hn.union.reyun.Entry");
            // 执行方法
            Ut.invokeStaticMethod(cls, "onRewardVideoClick");
        } catch (Exception e) {
            e.printStackTrace();
            Ut.logD("热云 onRewardVideoClick fail." + e.getMessage());
        }
    }

    /**
     * 工厂模式创建产品类
     * @param adType adType
     * @return obj
     */
    public static IHNAd createAd(String adType){
        IHNAd ad = null;

        // 创建对应产品对象
        switch (AdType.valueOf(adType)) {
            // 启动
            case Splash:
                ad = new Splash();
                break;
            case Banner:
                ad = new BannerAdapter();
                break;
            // 插屏
            case Interstitial:
                ad = new Interstitial();
                break;
            // 原生
            case Feed:
                ad = new Feed();
                break;
            // 全屏视频
            case FullVideo:
                ad = new FullVideo();
                break;
            // 激励视频
            case RewardVideo:
                ad = new RewardVideo();
                break;
            case FeedIcon:
                break;
        }
        return ad;
    }
}
