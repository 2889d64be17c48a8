package com.tnjingdian.blockxfk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adsdk.core.channel.ChannelInfo;
import com.adsdk.core.channel.ChannelRegistry;

import org.robolectric.RuntimeEnvironment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/** The program's start, as Android runs it from the manifest; `mvn test -Dtest=StartTest` prints what it started. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @BeforeClass
    public static void server() {
        StandInServer.start();
    }

    @Test
    public void applicationStartsItsParts() {
        GameApplication app = (GameApplication) RuntimeEnvironment.getApplication();
        System.out.println("stand-in server: " + System.getProperty("app.server_url"));
        System.out.println("started: " + app.started);
        assertTrue(AppSettings.serverUrl(app).startsWith("http://127.0.0.1:"));
    }

    @Test
    public void channelRegistryGivesTheConfiguredTtApp() {
        GameApplication app = (GameApplication) RuntimeEnvironment.getApplication();
        ChannelInfo info = ChannelRegistry.getInstance().getChannelInfo(0);
        assertEquals(app.getString(R.string.tt_app_id), info.getAppId());
        assertEquals(app.getString(R.string.app_name), info.getAppName());
        assertEquals(app.getString(R.string.tt_app_key), info.getAppKey());
        assertEquals(app.getString(R.string.channel), info.getChannel());
    }
}
