package com.xiaomi.ad.mediation.rewardvideoad;

/** Stand-in for the Xiaomi MiMo ad SDK's reward for a watched video. */
public class MMAdReward {
}
