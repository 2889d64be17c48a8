package com.lannevel.union.sdk.bidding;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.tracker.ReportHandler;
import com.lannevel.union.sdk.UnionAdSlot;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 瀑布流列表工具与请求错误上报。
 */
public final class AdErrorReporter {

    /** 关闭广告后参与补充的广告位 */
    static volatile List<Long> slotIds = new ArrayList<>();

    /** 广告位的瀑布流配置 */
    public static List<AdSetting.Data.As.Wf.So> getWfList(long slotId) {
        return AdTool.getAdTool().getAdxManager().getSoList(slotId);
    }

    public static CopyOnWriteArrayList<AdSetting.Data.As.Wf.So> toCopyOnWriteList(List<AdSetting.Data.As.Wf.So> list) {
        return list == null ? new CopyOnWriteArrayList<AdSetting.Data.As.Wf.So>() : new CopyOnWriteArrayList<>(list);
    }

    /** 重试列表：本广告位的瀑布流并入其他相关广告位的层级，按 cpm 从高到低，同一单元只取一次 */
    public static CopyOnWriteArrayList<AdSetting.Data.As.Wf.So> mergeWfList(long slotId, List<AdSetting.Data.As.Wf.So> wfList) {
        List<AdSetting.Data.As.Wf.So> all = new ArrayList<>();
        if (wfList != null) {
            all.addAll(wfList);
        }
        for (Long id : slotIds) {
            List<AdSetting.Data.As.Wf.So> other = id == slotId ? null : getWfList(id);
            if (other != null) {
                all.addAll(other);
            }
        }
        Collections.sort(all, (a, b) -> Double.compare(AdCache.cpm(b.getCpm()), AdCache.cpm(a.getCpm())));
        Set<String> units = new HashSet<>();
        CopyOnWriteArrayList<AdSetting.Data.As.Wf.So> merged = new CopyOnWriteArrayList<>();
        for (AdSetting.Data.As.Wf.So so : all) {
            if (units.add(so.getId() + ":" + so.getSi())) {
                merged.add(so);
            }
        }
        return merged;
    }

    public static void updateSlotIds(List<Long> ids) {
        slotIds = new ArrayList<>(ids);
    }

    /** 上报广告请求错误 */
    public static void report(UnionAdSlot slot, int code, String msg, String source) {
        HashMap<String, String> params = new HashMap<>();
        params.put("slot_id", slot == null ? "0" : String.valueOf(slot.getSlotId()));
        params.put("unit_id", slot == null ? "" : slot.getUnitId());
        params.put("code", String.valueOf(code));
        params.put("msg", msg);
        params.put("source", source);
        ReportHandler.onEvent("ad_error", params);
    }
}
