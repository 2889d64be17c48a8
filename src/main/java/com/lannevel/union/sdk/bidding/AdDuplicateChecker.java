package com.lannevel.union.sdk.bidding;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.lannevel.union.sdk.adinfo.AdRecord;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 奖励判定与重复物料检查。
 */
public final class AdDuplicateChecker {

    /** 全屏视频无时长信息时需要停留的时间 */
    static final long REWARD_STAY_MS = 15000L;

    static final Map<Long, Set<String>> materials = new ConcurrentHashMap<>();

    /** 关闭时是否发放奖励：停留时间达到视频时长（最多 15 秒） */
    public static boolean isRewardValid(AdRecord record, long stayMs) {
        long need = REWARD_STAY_MS;
        if (record != null && record.videoDuration > 0) {
            need = Math.min((long) (record.videoDuration * 1000), REWARD_STAY_MS);
        }
        return stayMs >= need;
    }

    /** 广告位已缓存过同样物料的广告 */
    public static boolean isDuplicate(long slotId, Object ad) {
        Map<String, Object> extra = null;
        if (ad instanceof TTRewardVideoAd) extra = ((TTRewardVideoAd) ad).getMediaExtraInfo();
        else if (ad instanceof TTFullScreenVideoAd) extra = ((TTFullScreenVideoAd) ad).getMediaExtraInfo();
        else if (ad instanceof TTNativeExpressAd) extra = ((TTNativeExpressAd) ad).getMediaExtraInfo();
        else if (ad instanceof TTFeedAd) extra = ((TTFeedAd) ad).getMediaExtraInfo();
        if (extra == null || extra.isEmpty()) {
            return false;
        }
        Set<String> seen = materials.computeIfAbsent(slotId, k -> ConcurrentHashMap.newKeySet());
        return !seen.add(String.valueOf(extra));
    }
}
