package com.elravo;

import static org.junit.Assert.assertTrue;

import com.elravo.api.GlobalConfig;
import com.elravo.api.NoahSdk;
import com.elravo.api.NoahSdkConfig;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import standin.StandInServer;

/** Test helper: starts the Noah SDK as its host does, and waits for its answers. */
public final class NoahTesting {

    public static void initSdk() {
        NoahSdk.init(RuntimeEnvironment.getApplication(), new NoahSdkConfig.Builder().setAppKey("noah_app").build(),
                new GlobalConfig.Builder().build());
    }

    /** Runs the main looper until done, for at most 10 s. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /** The requests on a path whose body or query names the text. */
    public static List<StandInServer.Request> received(String path, String text) {
        return StandInServer.start().received(path).stream()
                .filter(r -> r.text().contains(text) || String.valueOf(r.query).contains(text)).collect(Collectors.toList());
    }
}
