package com.lannevel.union.sdk.hz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.lannevel.adx.sdk.AdTool;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

/** Ak.c：展示 bp 列表中的应用时上报 cpk，其他应用不上报。 */
@RunWith(RobolectricTestRunner.class)
public class AkTest {

    @BeforeClass
    public static void server() {
        StandInServer.start();
    }

    private static List<String> cpkEvents() {
        List<String> list = new ArrayList<>();
        for (StandInServer.Request r : StandInServer.start().received("/union/report")) {
            if (r.text().contains("\"event\":\"cpk\"")) {
                list.add(r.text());
            }
        }
        return list;
    }

    @Test
    public void reportsCpkForListedPackageOnly() throws Exception {
        RuntimeEnvironment.getApplication();
        long end = System.currentTimeMillis() + 10000;
        while (AdTool.getAdTool().getAdxManager().getBp().isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        Ak.c("com.example.unlisted");
        Ak.c("com.example.listed.shop");
        String event = null;
        while (event == null && System.currentTimeMillis() < end + 10000) {
            for (String text : cpkEvents()) {
                event = text;
            }
            Thread.sleep(20);
        }
        assertNotNull(event);
        // 事件按调用顺序发送：未列出的包在前，若有上报应已到达
        List<String> events = cpkEvents();
        assertEquals(1, events.size());
        assertTrue(events.get(0).contains("com.example.listed.shop"));
    }
}
