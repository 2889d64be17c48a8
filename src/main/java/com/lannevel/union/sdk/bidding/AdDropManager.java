/*
 * Tracks how many times in a row each ad unit was dropped and, once a configured count is reached,
 * swaps a requested unit for the next one in the server-side replacement list. Counts and unit
 * replacements live in static maps. saveDropData moves both maps into SharedPreferences as JSON
 * and empties them. loadDropCounts, together with loadDropRealUnits, moves them back, reports the
 * stored JSON as an event and blanks the stored strings. saveDropData sets dropDataReady so the
 * next resolveUnitId reloads first, while recordDrop and resetDropCount reload on every call. With
 * the ADX drop switch off, the maps and stored strings are left untouched and resolveUnitId
 * returns its input.
 */
package com.lannevel.union.sdk.bidding;

import android.text.TextUtils;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.tracker.ReportHandler;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.adx.sdk.tracker.report.util.SharedPreferencesHelper;
import com.lannevel.union.sdk.AdUnionTool;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * 放弃（丢弃）策略管理器
 */
public final class AdDropManager {

    /**
     * Consecutive drop count per unit id; every reader here treats a missing key as zero.
     */
    public static Map<String, Integer> dropCountMap = new HashMap<>();
    /**
     * SharedPreferences key holding dropCountMap as a JSON object that maps unit id to integer.
     */
    private static String dropCountKey = "drop_msg_key";
    /**
     * SharedPreferences key holding dropReplaceMap as a JSON object that maps a requested unit id
     * to its replacement unit id.
     */
    private static String dropRealUnitKey = "drop_unity_key";
    /**
     * Set by saveDropData after it empties the maps and cleared at the end of loadDropCounts;
     * while it is true, resolveUnitId reloads before reading the maps.
     */
    private static boolean dropDataReady = false;
    /**
     * Gives the 1-based position of a unit in the config's sil list, or 0 when the unit is absent;
     * it is rebuilt each time resolveUnitId performs a replacement.
     */
    public static Map<String, Integer> dropPositionMap = new HashMap<>();
    /**
     * Maps a requested unit id to the unit currently served in its place.
     */
    public static Map<String, String> dropReplaceMap = new HashMap<>();


    /**
     * Returns the id to request for unitId: the stored replacement if there is one, moved one step
     * along the sil chain when the pending drop count reaches getDpCnt(). The count compared is
     * the stored count plus one. With getDpCnt() of 3, a unit with 2 recorded drops gives 3 >= 3
     * and is replaced now.
     */
    public static String resolveUnitId(String unitId) {
        if (!AdTool.getAdTool().getAdxManager().isDropSwitch()) {
            return unitId;
        }
        AdSetting.Data.As.DropReplaceID dropReplaceId = AdTool.getAdTool()
                .getAdxManager().getDropReplaceID(unitId);
        if (dropReplaceId == null) {
            return unitId;
        }
        // Reloads first, because saveDropData has emptied both maps into storage.
        if (dropDataReady) {
            loadDropCounts();
        }

        // 获取真实广告位id
        String realUnitId = unitId;
        if (dropReplaceMap.containsKey(unitId)) {
            realUnitId = dropReplaceMap.get(unitId);
        }
        // 获取丢弃次数
        int dropCount = 0;
        if (dropCountMap.containsKey(realUnitId)) {
            dropCount = dropCountMap.get(realUnitId);
        }
        // Counts the drop about to happen; this local value is never written back to dropCountMap.
        ++dropCount;
        if (dropCount >= 5) {
            BLogger.d("UAD_DROP_LOG", "getUnitId=" + unitId + " drop次数=" + dropCount + " realUnitId=" + realUnitId);
        }
        AdSetting.Data.As.DropReplaceID dropReplaceNow = AdTool.getAdTool()
                .getAdxManager().getDropReplaceID(unitId);

        if (dropReplaceNow == null) {
            return realUnitId;
        }

        int needReplaceDropCount = dropReplaceNow.getDpCnt();  // 连续丢弃达到该次数时进行广告位替换
        boolean needReplace = false;

        if (dropCount >= needReplaceDropCount) {
            needReplace = true;
        }
        if (needReplace) {
            // Position search: 0 means realUnitId is not in sil, and i+1 means it sits at index i.
            // An empty realUnitId keeps 0.
            dropPositionMap.put(realUnitId, 0);
            for (int i = 0; i < dropReplaceId.getSil().size(); ++i) {
                if (!TextUtils.isEmpty(realUnitId)) {
                    if (!realUnitId.equals(dropReplaceId.getSil().get(i))) {
                        dropPositionMap.put(realUnitId, 0);

                        // 当realUnitId为非参数广告位时>记录0
                    } else if (realUnitId.equals(dropReplaceId.getSil().get(i))) {
                        dropPositionMap.put(realUnitId, i + 1);
                        break;
                    }
                }
            }
            // 替换参数中第1个广告位
            if (dropPositionMap.get(realUnitId) == 0 && dropReplaceId.getSil().size() > 0) {
                // Steps along the chain with sil [A, B, C]: the original unit (position 0) moves
                // to A, A (1) to B, B (2) to C, and C (3, equal to the list size) to si. An empty
                // sil gives position 0, which equals size 0, so si is used.
                dropReplaceMap.put(unitId, dropReplaceId.getSil().get(0));
                realUnitId = dropReplaceId.getSil().get(0);
                // 替换参数中第2个广告位
            } else if (dropPositionMap.get(realUnitId) == 1 && dropReplaceId.getSil().size() > 1) {
                dropReplaceMap.put(unitId, dropReplaceId.getSil().get(1));
                realUnitId = dropReplaceId.getSil().get(1);
                // 替换参数中第3个广告位
            } else if (dropPositionMap.get(realUnitId) == 2 && dropReplaceId.getSil().size() > 2) {
                dropReplaceMap.put(unitId, dropReplaceId.getSil().get(2));
                realUnitId = dropReplaceId.getSil().get(2);
                // 已是列表中最后一个广告位时换成 si
            } else if (dropPositionMap.get(realUnitId) == dropReplaceId.getSil().size()) {
                dropReplaceMap.put(unitId, dropReplaceId.getSi());
                realUnitId = dropReplaceId.getSi();
            } else {
                // Reached only when no chain step matches; the requested id is returned and
                // dropReplaceMap keeps whatever entry it had.
                realUnitId = unitId;
            }
            // 新广告位的丢弃次数清零
            dropCountMap.put(realUnitId, 0);

            BLogger.d("UAD_DROP_LOG", "原始unitId=" + unitId + " 实际unitId=" + realUnitId);
        }
        return realUnitId;
    }

    /**
     * 获取替换过的广告ID
     *
     */
    private static void loadDropRealUnits() {
        // Copies the stored replacement JSON into dropReplaceMap, overwriting keys already in
        // memory, reports it as an ad_drop_info event, then blanks the stored string. Malformed
        // JSON throws before the blanking, so the same string is reported and parsed again on the
        // next load. All exceptions are swallowed.
        try {
            if(!AdTool.getAdTool().getAdxManager().isDropSwitch()){
                return;
            }
            SharedPreferencesHelper helper = SharedPreferencesHelper.getInstance(AdUnionTool.getAdTool().getContext());
            String dropString = helper.getString(dropRealUnitKey, "");
            if (TextUtils.isEmpty(dropString)) {
                return;
            }

            // 丢弃策略-数据上报
            try {
                BLogger.d("UAD_LOG", "reportAdDropInfo：dropString=" + dropString);
                HashMap<String, String> dropInfoMap = new HashMap<>();
                dropInfoMap.put("dropInfo", dropString);

                // A failed report is ignored, so the stored replacements are still loaded.
                ReportHandler.onEvent("ad_drop_info", dropInfoMap);
            } catch (Exception e) {
                // ignore
            }
            BLogger.d("UAD_DROP_LOG", "initAdDropUnit dropUnit -->" + dropString);

            JSONObject json = new JSONObject(dropString);

            for (Iterator<String> it = json.keys(); it.hasNext(); ) {
                String tagKey = it.next();
                String realUnit = json.optString(tagKey);
                dropReplaceMap.put(tagKey, realUnit);

            }
            // 清空上次保存的替换ID
            SharedPreferencesHelper helper2 = SharedPreferencesHelper.getInstance(AdUnionTool.getAdTool().getContext());
            // After blanking, storage stays empty until the next saveDropData, so memory holds the
            // only copy.
            helper2.putString(dropRealUnitKey, "");
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * 获取丢弃次数信息
     */
    public static void loadDropCounts() {
        // Does the same transfer for drop counts under dropCountKey and reports them as
        // ad_drop_count_info. A value that is not an integer makes getInt throw; the counts read
        // so far stay in memory and the stored string stays in place.
        try {
            if (AdTool.getAdTool().getAdxManager().isDropSwitch()) {
                SharedPreferencesHelper shPre = SharedPreferencesHelper.getInstance(AdUnionTool.getAdTool().getContext());
                String dropString = shPre.getString(dropCountKey, "");
                if (!TextUtils.isEmpty(dropString)) {
                    BLogger.d("UAD_DROP_LOG", "initAdDropCount dropString -->" + dropString);
                    // 丢弃策略-数据上报
                    try {
                        BLogger.d("UAD_LOG", "reportAdDropCountInfo：dropString=" + dropString);
                        HashMap<String, String> dropInfoMap = new HashMap<>();
                        dropInfoMap.put("dropCountInfo", dropString);

                        ReportHandler.onEvent("ad_drop_count_info", dropInfoMap);
                    } catch (Exception e) {
                        // ignore
                    }
                    JSONObject json = new JSONObject(dropString);

                    for (Iterator<String> it = json.keys(); it.hasNext(); ) {
                        String tagKey = it.next();
                        Integer tagValue = json.getInt(tagKey);
                        dropCountMap.put(tagKey, tagValue);
                    }
                    // 清空持久化的数据
                    SharedPreferencesHelper helper = SharedPreferencesHelper.getInstance(AdUnionTool.getAdTool().getContext());
                    helper.putString(dropCountKey, "");
                }
            }
        } catch (Exception e) {
            // ignore
        }
        // 获取替换过的广告ID
        loadDropRealUnits();
        // The flag is cleared even when a load failed or the switch is off, so resolveUnitId does
        // not retry the reload until the next save.
        dropDataReady = false;
    }

    /**
     * 丢弃策略-连续丢弃次数记录
     *
     * @param unitId 广告位id
     */
    public static void recordDrop(String unitId) {
        // A disabled switch or an empty id records nothing.
        if(!AdTool.getAdTool().getAdxManager().isDropSwitch()){
            return;
        }
        if (TextUtils.isEmpty(unitId)) {
            return;
        }
        // Reloads first, because a preceding save may have moved every count into storage and left
        // the map empty.
        loadDropCounts();
        int count = 0;
        // 判断丢弃广告位
        if (dropCountMap.containsKey(unitId)) {
            count = dropCountMap.get(unitId);
        }
        count++;
        dropCountMap.put(unitId, count);
        BLogger.d("UAD_DROP_LOG", "handleDropCount unitId -->" + unitId + " drop次数：" + count);
    }

    /**
     * 保存丢弃策略信息
     */
    public static void saveDropData() {
        try {
            // 丢弃策略
            if (!AdTool.getAdTool().getAdxManager().isDropSwitch()) {
                // Returning here also skips the replacement section and leaves dropDataReady
                // unchanged.
                return;
            }

            // 没有需要保存的丢弃次数
            if (dropCountMap.size() != 0) {

                // 丢弃策略持久化数据
                SharedPreferencesHelper helper = SharedPreferencesHelper.getInstance(AdUnionTool.getAdTool().getContext());
                String dropString = helper.getString(dropCountKey, "");
                if (!TextUtils.isEmpty(dropString)) {
                    // Merges stored counts into memory before writing; on a shared key the stored
                    // value replaces the in-memory one.
                    JSONObject json = new JSONObject(dropString);
                    for (Iterator<String> it = json.keys(); it.hasNext(); ) {
                        String tagKey = it.next();
                        Integer tagValue = json.getInt(tagKey);
                        dropCountMap.put(tagKey, tagValue);
                    }
                }

                // 丢弃策略进行持久化
                JSONObject json = new JSONObject(dropCountMap);
                // new JSONObject(Map) serializes the merged map, writing Integer values as JSON
                // numbers that loadDropCounts reads back with getInt.
                String dropString2 = json.toString();
                BLogger.d("UAD_DROP_LOG", "saveContinueDropCount dropString2 -->" + dropString2);

                SharedPreferencesHelper helper2 = SharedPreferencesHelper.getInstance(AdUnionTool.getAdTool().getContext());
                // The map is then emptied, so the counts live only in storage until the next load.
                // An exception before this point leaves the map as it was.
                helper2.putString(dropCountKey, dropString2);

                // 清空
                dropCountMap.clear();
            }

        } catch (Exception e) {
        }
        // 广告位替换策略
        try {
            // 没有需要保存的替换广告位
            if (dropReplaceMap.size() != 0) {

                // 丢弃策略持久化数据
                SharedPreferencesHelper helper = SharedPreferencesHelper.getInstance(AdUnionTool.getAdTool().getContext());
                // Applies the same merge-then-write to replacements; this section runs even if the
                // count section threw.
                String dropString = helper.getString(dropRealUnitKey, "");
                if (!TextUtils.isEmpty(dropString)) {
                    JSONObject json = new JSONObject(dropString);
                    for (Iterator<String> it = json.keys(); it.hasNext(); ) {
                        String tagKey = it.next();
                        String tagValue = json.optString(tagKey);
                        dropReplaceMap.put(tagKey, tagValue);
                    }
                }

                // 丢弃策略进行持久化
                JSONObject json = new JSONObject(dropReplaceMap);
                String dropString2 = json.toString();
                BLogger.d("UAD_DROP_LOG", "saveContinueDropCount dropRealUnit -->" + dropString2);

                SharedPreferencesHelper helper2 = SharedPreferencesHelper.getInstance(AdUnionTool.getAdTool().getContext());
                helper2.putString(dropRealUnitKey, dropString2);

                // 清空
                dropReplaceMap.clear();
            }

        } catch (Exception e) {
        }
        // 标记下次取广告位时需重新加载
        dropDataReady = true;
    }

    /**
     * 重置连续丢弃次数
     */
    public static void resetDropCount(String unitId) {
        if (!AdTool.getAdTool().getAdxManager().isDropSwitch()) {
            return;
        }
        if (TextUtils.isEmpty(unitId)) {
            return;
        }
        loadDropCounts();
        // Only an existing entry is set to 0; an absent id already reads as zero, so no entry is
        // created.
        if (dropCountMap.containsKey(unitId)) {
            dropCountMap.put(unitId, 0);
            BLogger.d("UAD_DROP_LOG", "resetDropCount unitId -->" + unitId + " drop次数：" + 0);
        }
    }
}
