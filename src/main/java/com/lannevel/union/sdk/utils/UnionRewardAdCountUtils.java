package com.lannevel.union.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.lannevel.union.sdk.AdUnionTool;

/**
 * 激励/全屏视频展示次数（本地累计）。
 */
public final class UnionRewardAdCountUtils {
    private static final String PREFS = "union_reward_ad";
    private static final String KEY = "reward_ad_count";

    private UnionRewardAdCountUtils() {
    }

    public static void addRewardAdCount() {
        SharedPreferences sp = AdUnionTool.getAdTool().getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        sp.edit().putInt(KEY, sp.getInt(KEY, 0) + 1).apply();
    }
}
