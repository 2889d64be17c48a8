package com.tnjingdian.blockxfk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import app.deviceid.client.AppContextHolder;

import com.adsdk.core.channel.ChannelInfo;
import com.adsdk.core.channel.ChannelRegistry;
import com.baidu.mobads.sdk.api.BDAdConfig;
import com.bytedance.applog.u53c_2;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.elravo.sdk.business.engine.AdEngine;
import com.kwad.sdk.api.KsAdSDK;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.bidding.AdConfig;
import com.lannevel.union.sdk.utils.UnionActivityUtils;
import com.norvabex.sspsdk.QySdk;
import com.qq.e.comm.managers.GDTAdSdk;

import org.robolectric.RuntimeEnvironment;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.function.BooleanSupplier;

import standin.SdkStandIn;
import standin.StandInServer;

/** The program's start, as Android runs it from the manifest; `mvn test -Dtest=StartTest` prints what it started. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @BeforeClass
    public static void server() {
        StandInServer.start();
        System.setProperty("app.union_app_id_tt", "5100099");
    }

    @AfterClass
    public static void settings() {
        System.clearProperty("app.union_app_id_tt");
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Each part of the start, by what it leaves behind */
    @Test
    public void applicationStartsItsParts() throws Exception {
        GameApplication app = (GameApplication) RuntimeEnvironment.getApplication();
        System.out.println("stand-in server: " + System.getProperty("app.server_url"));
        System.out.println("started: " + app.started);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals("5100099", ChannelRegistry.getInstance().getChannelInfo(0).getAppId());
        assertSame(app, AppContextHolder.getInstance().getContext());
        await(() -> !ShadowLog.getLogsForTag("IdRequester").isEmpty());
        await(() -> !StandInServer.start().received("/ali_t").isEmpty());
        assertSame(app, AdTool.getAdTool().getContext());
        assertSame(activity, UnionActivityUtils.getInstance().getCurrentActivity());
        await(() -> !AdTool.getAdTool().getAdxManager().getSlotIdBuff().isEmpty());
        assertNotNull(QySdk.getAdClient());
        assertNotNull(AdEngine.getInstance());
        assertTrue(SdkStandIn.INITS.keySet().containsAll(List.of("vv", "op", "hw", "smb", "pdd")));
        AdUnionTool tool = AdUnionTool.getAdTool();
        assertEquals(List.of(tool.getAppId("tt"), tool.getAppId("ssp"), tool.getAppId("gdt"), tool.getAppId("ks")),
                List.of(TTAdSdk.config.appId, BDAdConfig.initedAppsid, GDTAdSdk.appId, KsAdSDK.appId));
        assertNotNull(u53c_2.config);
        await(() -> AdConfig.rewardVideoCache.values().stream().anyMatch(ads -> !ads.isEmpty()));
    }

    @Test
    public void oneSettingGivesTheTtAppIdToTheChannelRegistryAndTheTtSdk() {
        GameApplication app = (GameApplication) RuntimeEnvironment.getApplication();
        ChannelInfo info = ChannelRegistry.getInstance().getChannelInfo(0);
        assertEquals("5100099", info.getAppId());
        assertEquals("5100099", TTAdSdk.config.appId);
        assertEquals(app.getString(R.string.app_name), info.getAppName());
        assertEquals(app.getString(R.string.tt_app_key), info.getAppKey());
        assertEquals(app.getString(R.string.channel), info.getChannel());
    }
}
