package com.lannevel.union.sdk.report;

import com.lannevel.adx.sdk.tracker.ReportHandler;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.adinfo.AdRecord;

import java.util.HashMap;
import java.util.Map;

/**
 * 广告事件上报：每个事件带广告位与广告信息，经 ReportHandler 发到上报地址。
 */
public final class AdEventReporter {

    private AdEventReporter() {
    }

    /** 广告信息参数（可继续添加） */
    public static Map<String, String> buildParams(AdRecord record) {
        Map<String, String> params = new HashMap<>();
        if (record != null) {
            params.put("slot_id", String.valueOf(record.slotId));
            params.put("unit_id", String.valueOf(record.unitId));
            params.put("adn", String.valueOf(record.adSource));
            params.put("cpm", String.valueOf(record.cpm));
            params.put("wf_sort", String.valueOf(record.wfSort));
            params.put("wf_switch", String.valueOf(record.ecpmScore));
            params.put("category", String.valueOf(record.adCategory));
            params.put("uuid", String.valueOf(record.uuid));
            params.put("title", String.valueOf(record.title));
            params.put("package", String.valueOf(record.packageName));
        }
        return params;
    }

    private static Map<String, String> slotParams(UnionAdSlot slot, String adn) {
        Map<String, String> params = new HashMap<>();
        params.put("adn", String.valueOf(adn));
        if (slot != null) {
            params.put("slot_id", String.valueOf(slot.getSlotId()));
            params.put("unit_id", String.valueOf(slot.getUnitId()));
            params.put("cpm", String.valueOf(slot.getCpm()));
            params.put("wf_sort", String.valueOf(slot.getWf_sort()));
            params.put("wf_switch", String.valueOf(slot.getWf_switch()));
            params.put("rty_cn", String.valueOf(slot.getRty_cn()));
        }
        return params;
    }

    private static Map<String, String> with(Map<String, String> params, String key, Object value) {
        params.put(key, String.valueOf(value));
        return params;
    }

    private static void ad(String event, AdRecord record) {
        ReportHandler.onEvent(event, buildParams(record));
    }

    /** 渠道 SDK 初始化结果，status 1 成功 0 失败 */
    public static void reportInit(String adn, int status, String msg) {
        Map<String, String> params = with(new HashMap<String, String>(), "adn", adn);
        params.put("status", String.valueOf(status));
        ReportHandler.onEvent("ad_sdk_init", with(params, "msg", msg));
    }

    public static void reportRequest(UnionAdSlot slot, String adn) {
        reportRequest(slot, adn, false);
    }

    public static void reportRequest(UnionAdSlot slot, String adn, boolean isBuff) {
        ReportHandler.onEvent("ad_request", with(slotParams(slot, adn), "buff", isBuff));
    }

    /** 广告位错误：60001 参数或未就绪，60006 未初始化，60008 无数据 ... */
    public static void reportError(long slotId, String adn, int code, String msg) {
        Map<String, String> params = with(new HashMap<String, String>(), "slot_id", slotId);
        params.put("adn", String.valueOf(adn));
        params.put("code", String.valueOf(code));
        ReportHandler.onEvent("ad_error", with(params, "msg", msg));
    }

    /** SDK 内部异常 */
    public static void reportError(String msg) {
        ReportHandler.onEvent("ad_exception", with(new HashMap<String, String>(), "msg", msg));
    }

    /** 渠道请求失败 */
    public static void reportFailure(UnionAdSlot slot, String adn, String msg) {
        ReportHandler.onEvent("ad_load_fail", with(slotParams(slot, adn), "msg", msg));
    }

    public static void reportVideoError(long slotId, String adn, int code, String msg) {
        Map<String, String> params = with(new HashMap<String, String>(), "slot_id", slotId);
        params.put("adn", String.valueOf(adn));
        params.put("code", String.valueOf(code));
        ReportHandler.onEvent("ad_video_error", with(params, "msg", msg));
    }

    public static void reportLoaded(AdRecord record) {
        ad("ad_loaded", record);
    }

    /** 非预加载请求的广告交给调用方 */
    public static void reportCache(AdRecord record) {
        ad("ad_cache", record);
    }

    /** 与已缓存广告物料重复，不做缓存 */
    public static void reportDuplicate(AdRecord record) {
        ad("ad_duplicate", record);
    }

    public static void reportBidding(String adn, long slotId, AdRecord record, Object other, String event) {
        Map<String, String> params = buildParams(record);
        params.put("bid_adn", String.valueOf(adn));
        params.put("bid_slot_id", String.valueOf(slotId));
        params.put("other", other == null ? "" : other.getClass().getSimpleName());
        ReportHandler.onEvent(event, params);
    }

    public static void reportBiddingError(String adn, long slotId, String event, String msg) {
        Map<String, String> params = with(new HashMap<String, String>(), "adn", adn);
        params.put("slot_id", String.valueOf(slotId));
        ReportHandler.onEvent(event, with(params, "msg", msg));
    }

    public static void reportShow(AdRecord record) {
        ad("ad_show", record);
    }

    public static void reportShow(UnionAdSlot slot, String adn) {
        ReportHandler.onEvent("ad_show", slotParams(slot, adn));
    }

    public static void reportExposure(AdRecord record) {
        ad("ad_exposure", record);
    }

    public static void reportRender(AdRecord record) {
        ad("ad_render", record);
    }

    public static void reportVideoStart(AdRecord record) {
        ad("ad_video_start", record);
    }

    public static void reportClick(AdRecord record) {
        ad("ad_click", record);
    }

    /** 下载类广告的首次点击 */
    public static void reportDownloadClick(AdRecord record) {
        ad("ad_download_click", record);
    }

    public static void reportBarClick(AdRecord record) {
        ad("ad_bar_click", record);
    }

    public static void reportSkip(AdRecord record) {
        ad("ad_skip", record);
    }

    public static void reportTimeOver(AdRecord record) {
        ad("ad_time_over", record);
    }

    public static void reportVideoComplete(AdRecord record) {
        ad("ad_video_complete", record);
    }

    public static void reportReward(AdRecord record) {
        ad("ad_reward_arrived", record);
    }

    public static void reportRewardVerify(AdRecord record) {
        ad("ad_reward_verify", record);
    }

    public static void reportClose(AdRecord record) {
        ad("ad_close", record);
    }

    /** 落地页关闭 */
    public static void reportPageClose(AdRecord record) {
        ad("ad_page_close", record);
    }

    /** 从展示到关闭的时长 */
    public static void reportPlayDuration(AdRecord record, long durationMs) {
        ReportHandler.onEvent("ad_play_duration", with(buildParams(record), "duration", durationMs));
    }

    public static void reportStayTime(AdRecord record, long durationMs) {
        ReportHandler.onEvent("ad_stay_time", with(buildParams(record), "duration", durationMs));
    }

    public static void reportVideoPause(AdRecord record, long positionMs) {
        ReportHandler.onEvent("ad_video_pause", with(buildParams(record), "position", positionMs));
    }

    public static void reportDownloadStart(AdRecord record) {
        ad("ad_download_start", record);
    }

    public static void reportDownloadFinish(AdRecord record) {
        ad("ad_download_finish", record);
    }

    public static void reportInstall(AdRecord record) {
        ad("ad_install", record);
    }

    /** 调用展示时没有可展示的广告 */
    public static void reportNoShow(AdRecord record, String adn) {
        ReportHandler.onEvent("ad_no_show", with(buildParams(record), "show_adn", adn));
    }

    /** 展示了 bp 列表中的应用 */
    public static void reportCpk(String pkg) {
        ReportHandler.onEvent("cpk", with(new HashMap<String, String>(), "package", pkg));
    }

    /** 一轮重试或竞价请求结束 */
    public static void reportSlot(UnionAdSlot slot) {
        ReportHandler.onEvent("ad_slot_done", slotParams(slot, ""));
    }

    /** bidding 广告位已有瀑布流缓存 */
    public static void handleBiddingSlot(UnionAdSlot slot, String adn) {
        ReportHandler.onEvent("ad_bidding_slot", slotParams(slot, adn));
    }
}
