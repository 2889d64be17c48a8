package com.lannevel.adx.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.lannevel.adx.sdk.entity.AdSetting;
import com.tnjingdian.blockxfk.GameApplication;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.StandInServer;

/** ADX 配置：启动时从服务端拉取，按广告位读出瀑布流与各项设置。 */
@RunWith(RobolectricTestRunner.class)
public class AdxManagerTest {

    @BeforeClass
    public static void server() {
        StandInServer.start();
    }

    /** 启动后等待配置到达（最多 10 秒） */
    static AdxManager loaded() throws InterruptedException {
        GameApplication app = (GameApplication) RuntimeEnvironment.getApplication();
        assertTrue(app.started.contains("union"));
        AdxManager manager = AdTool.getAdTool().getAdxManager();
        long end = System.currentTimeMillis() + 10000;
        while (manager.getSoList(1001).isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        return manager;
    }

    @Test
    public void startFetchesConfigAndReadsBackWaterfall() throws Exception {
        List<AdSetting.Data.As.Wf.So> so = loaded().getSoList(1001);
        List<String> layers = new ArrayList<>();
        for (AdSetting.Data.As.Wf.So layer : so) {
            layers.add(layer.getId() + ":" + layer.getSi() + ":" + layer.getCpm() + ":" + layer.getPos());
        }
        assertEquals(Arrays.asList("tt:tt-rw-1001:20:1", "gdt:gdt-rw-1001:15:2", "ks:ks-rw-1001:8:3"), layers);
        assertEquals(1800000, so.get(0).getVt());
        assertTrue(StandInServer.start().received("/adx/config").size() > 0);
    }

    @Test
    public void settingsFollowTheServedRules() throws Exception {
        AdxManager manager = loaded();
        // 代码位：adn_kind 优先，否则 adn
        assertEquals("gdt-fs-1001", manager.getAdUnitId(1001, "gdt", "fs"));
        assertEquals("tt-rw-1001", manager.getAdUnitId(1001, "tt", "fs"));
        // 渠道广告位类型，未配置时取广告位类型
        assertEquals(1, manager.getSlotType(1001, "gdt"));
        assertEquals(0, manager.getSlotType(1001, "tt"));
        // 调用方会 remove(0)，每次拿到的是新列表
        manager.getBackupSdkList("rw").remove(0);
        manager.getSoList(1001).clear();
        assertEquals(3, manager.getBackupSdkList("rw").size());
        assertEquals(3, manager.getSoList(1001).size());
        assertEquals(12.5, manager.getAvgCpm(1001), 0);
        assertEquals(5, manager.getLowestCpm(1001));
        AdSetting.Data.As.DropReplaceID drop = manager.getDropReplaceID("tt-rw-1001");
        assertNotNull(drop);
        assertEquals(Arrays.asList("tt-rw-1001-b"), drop.getSil());
        assertEquals(3, drop.getDpCnt());
        assertEquals("ssp-bid-1001", manager.getBsoList(1001).get(0).getSi());
        // 未配置的广告位：空列表与默认值
        assertTrue(manager.getSoList(4242).isEmpty());
        assertEquals(0, manager.getAvgCpm(4242), 0);
        assertEquals(1, manager.getReqCount(4242));
    }
}
