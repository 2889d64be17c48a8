package com.lannevel.adx.sdk;

import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * ADX 配置：广告位、瀑布流（So）与 bidding（Bso）列表、均价与底价、重试、丢弃与 bp 设置。
 * 配置由服务端下发（{"code":0,"data":{...}}），请求前各项取默认值。
 */
public class AdxManager {
    private static final String TAG = "ADX_CONFIG";

    private final String configUrl;
    private volatile JSONObject data = new JSONObject();

    AdxManager(String configUrl) {
        this.configUrl = configUrl;
    }

    /** 后台线程拉取 ADX 配置 */
    public void fetchConfig() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(configUrl).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    InputStream in = conn.getInputStream();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buf = new byte[4096];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                    }
                    in.close();
                    JSONObject json = new JSONObject(out.toString("UTF-8"));
                    if (json.optInt("code", -1) == 0 && json.optJSONObject("data") != null) {
                        data = json.getJSONObject("data");
                        configLoaded();
                        BLogger.d(TAG, "ADX 配置加载成功，广告位数：" + data.optJSONArray("as").length());
                    } else {
                        BLogger.e(TAG, "ADX 配置无效：" + json.optString("msg"));
                    }
                } catch (Exception e) {
                    BLogger.e(TAG, "ADX 配置请求失败：" + e);
                }
            }
        }, "adx_config");
        thread.start();
    }

    private Runnable onLoaded;
    private boolean loaded;

    /** 配置加载成功后执行；已加载时立即执行 */
    public synchronized void onConfigLoaded(Runnable runnable) {
        if (loaded) {
            runnable.run();
        } else {
            onLoaded = runnable;
        }
    }

    private synchronized void configLoaded() {
        loaded = true;
        if (onLoaded != null) {
            onLoaded.run();
        }
    }

    private JSONObject slot(long slotId) {
        JSONArray as = data.optJSONArray("as");
        for (int i = 0; as != null && i < as.length(); i++) {
            JSONObject item = as.optJSONObject(i);
            if (item != null && item.optLong("id") == slotId) {
                return item;
            }
        }
        return new JSONObject();
    }

    private JSONObject wf(long slotId) {
        JSONObject wf = slot(slotId).optJSONObject("wf");
        return wf == null ? new JSONObject() : wf;
    }

    private static List<String> strings(JSONArray array) {
        List<String> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return list;
    }

    /** 按公共字段名把 JSON 填入配置对象 */
    private static <T> T fill(T item, JSONObject json) throws Exception {
        for (Field f : item.getClass().getFields()) {
            if (!json.has(f.getName())) {
                continue;
            }
            Class<?> t = f.getType();
            if (t == String.class) f.set(item, json.optString(f.getName()));
            else if (t == int.class) f.setInt(item, json.optInt(f.getName()));
            else if (t == long.class) f.setLong(item, json.optLong(f.getName()));
            else if (List.class.isAssignableFrom(t)
                    && ((ParameterizedType) f.getGenericType()).getActualTypeArguments()[0] == String.class) {
                f.set(item, strings(json.optJSONArray(f.getName())));
            }
        }
        return item;
    }

    private static <T> List<T> list(JSONArray array, Class<T> type) {
        List<T> list = new ArrayList<>();
        try {
            for (int i = 0; array != null && i < array.length(); i++) {
                list.add(fill(type.getConstructor().newInstance(), array.getJSONObject(i)));
            }
        } catch (Exception e) {
            BLogger.e(TAG, "ADX 配置解析失败：" + e);
        }
        return list;
    }

    /** 瀑布流列表（每次返回新列表） */
    public List<AdSetting.Data.As.Wf.So> getSoList(long slotId) {
        return list(wf(slotId).optJSONArray("so"), AdSetting.Data.As.Wf.So.class);
    }

    public List<AdSetting.Data.As.Wf.Bso> getBsoList(long slotId) {
        return list(wf(slotId).optJSONArray("bso"), AdSetting.Data.As.Wf.Bso.class);
    }

    public List<AdSetting.Data.As.Wf.Bso> getBsoListNew(long slotId) {
        return list(wf(slotId).optJSONArray("bsoNew"), AdSetting.Data.As.Wf.Bso.class);
    }

    public List<AdSetting.Data.As.Wf.Bso> getDsoList(long slotId) {
        return list(wf(slotId).optJSONArray("dso"), AdSetting.Data.As.Wf.Bso.class);
    }

    /** 丢弃替换配置（按代码位查找） */
    public AdSetting.Data.As.DropReplaceID getDropReplaceID(String unitId) {
        JSONArray as = data.optJSONArray("as");
        for (int i = 0; as != null && i < as.length(); i++) {
            for (AdSetting.Data.As.DropReplaceID drop : list(as.optJSONObject(i).optJSONArray("drop"),
                    AdSetting.Data.As.DropReplaceID.class)) {
                if (unitId != null && unitId.equals(drop.id)) {
                    return drop;
                }
            }
        }
        return null;
    }

    public AdSetting.Data.As.Brc getBiddingRequestControl() {
        try {
            JSONObject brc = data.optJSONObject("brc");
            return brc == null ? null : fill(new AdSetting.Data.As.Brc(), brc);
        } catch (Exception e) {
            return null;
        }
    }

    /** 渠道代码位：先取 adn_kind（kind 为 rw/fs），再取 adn */
    public String getAdUnitId(long slotId, String adn, String kind) {
        JSONObject units = slot(slotId).optJSONObject("units");
        if (units == null) {
            return "";
        }
        return units.has(adn + "_" + kind) ? units.optString(adn + "_" + kind) : units.optString(adn);
    }

    public String getAdUnitId(long slotId, String adn) {
        JSONObject units = slot(slotId).optJSONObject("units");
        return units == null ? "" : units.optString(adn);
    }

    public int getWfSlotType(long slotId) {
        return slot(slotId).optInt("slotType");
    }

    /** 渠道广告位类型，未单独配置时取广告位类型 */
    public int getSlotType(long slotId, String adn) {
        JSONObject types = slot(slotId).optJSONObject("slotTypes");
        return types != null && types.has(adn) ? types.optInt(adn) : getWfSlotType(slotId);
    }

    public double getAvgCpm(long slotId) {
        return slot(slotId).optDouble("avgCpm", 0);
    }

    public int getLowestCpm(long slotId) {
        return slot(slotId).optInt("lowestCpm");
    }

    public int getRetryCount(long slotId) {
        return slot(slotId).optInt("retryCount");
    }

    public int getReqCount(long slotId) {
        return slot(slotId).optInt("reqCount", 1);
    }

    public int getVivoMultiCacheSize(long slotId) {
        return slot(slotId).optInt("vivoMultiCacheSize");
    }

    public boolean isFullScene(long slotId) {
        return slot(slotId).optBoolean("fullScene");
    }

    public long getBiddingSlotId() {
        return data.optLong("biddingSlotId");
    }

    public long getHighestSlotId() {
        return data.optLong("highestSlotId");
    }

    public long getOtherAdSlotId() {
        return data.optLong("otherAdSlotId");
    }

    public long getFullBiddingSlotId() {
        return data.optLong("fullBiddingSlotId");
    }

    public long getFeedBiddingSlotId() {
        return data.optLong("feedBiddingSlotId");
    }

    /** 启动时预加载的广告位 */
    public List<Long> getSlotIdBuff() {
        List<Long> ids = new ArrayList<>();
        JSONArray array = data.optJSONArray("slotIdBuff");
        for (int i = 0; array != null && i < array.length(); i++) {
            ids.add(array.optLong(i));
        }
        return ids;
    }

    /** 补余渠道列表（每次返回新列表） */
    public List<String> getBackupSdkList(String key) {
        JSONObject lists = data.optJSONObject("backupSdk");
        return strings(lists == null ? null : lists.optJSONArray(key));
    }

    public List<String> getFullScreenBackupSdkList(String key) {
        JSONObject lists = data.optJSONObject("fullScreenBackupSdk");
        return strings(lists == null ? null : lists.optJSONArray(key));
    }

    public List<String> getNotSupportSdkList() {
        return strings(data.optJSONArray("notSupportSdk"));
    }

    /** bp 包名列表（逗号分隔） */
    public String getBp() {
        return data.optString("bp");
    }

    public boolean isForbidPerm() {
        return data.optBoolean("forbidPerm");
    }

    public boolean isDropSwitch() {
        return data.optBoolean("dropSwitch");
    }

    public boolean isVivoEnable() {
        return data.optBoolean("vivoEnable");
    }

    public boolean isClose() {
        return data.optBoolean("close");
    }

    public boolean isLogoEnable() {
        return data.optBoolean("logoEnable");
    }
}
