package com.lannevel.union.sdk.utils;

import com.lannevel.union.sdk.UnionBannerAd;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;

import java.util.Comparator;

/**
 * 广告按 cpm 从高到低排序（下标 0 为最高价）。
 */
public class ComparatorSort implements Comparator<Object> {

    static double cpm(String cpm) {
        try {
            return Double.parseDouble(cpm);
        } catch (Exception e) {
            return 0;
        }
    }

    private static double cpm(Object ad) {
        String cpm = null;
        if (ad instanceof UnionRewardVideoAd) cpm = ((UnionRewardVideoAd) ad).getCpm();
        else if (ad instanceof UnionFullScreenVideoAd) cpm = ((UnionFullScreenVideoAd) ad).getCpm();
        else if (ad instanceof UnionSplashAd) cpm = ((UnionSplashAd) ad).getCpm();
        else if (ad instanceof UnionInteractionAd) cpm = ((UnionInteractionAd) ad).getCpm();
        else if (ad instanceof UnionFeedAd) cpm = ((UnionFeedAd) ad).getCpm();
        else if (ad instanceof UnionBannerAd) cpm = ((UnionBannerAd) ad).getCpm();
        return cpm(cpm);
    }

    @Override
    public int compare(Object a, Object b) {
        return Double.compare(cpm(b), cpm(a));
    }
}
