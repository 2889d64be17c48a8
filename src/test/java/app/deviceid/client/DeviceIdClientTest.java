package app.deviceid.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.Parcel;
import android.util.Base64;

import com.bytedance.bdinstall.FallbackInstallInfo;
import com.bytedance.bdinstall.PrimaryInstallInfo;
import com.tnjingdian.blockxfk.GameApplication;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicReference;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdClientTest {

    private final GameApplication app = (GameApplication) RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void server() {
        StandInServer.start();
    }

    @Test
    @Config(qualifiers = "zh-rCN-xhdpi")
    public void deviceInfoIsWhatAndroidReports() throws Throwable {
        TimeZone saved = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        try {
            String tz = (String) CallDispatcher.call(CallDispatcher.TIME_ZONE, 0L, null, null);
            assertTrue(tz, tz.startsWith("Asia/Shanghai") && tz.endsWith("8"));
        } finally {
            TimeZone.setDefault(saved);
        }
        String locale = new String(Base64.decode((String) CallDispatcher.call(CallDispatcher.LOCALE, 0L, null, null), 0));
        assertTrue(locale, locale.startsWith("zh") && locale.endsWith("CN"));
        assertEquals("320", DensityHelper.getDensity(app));
        new JSONObject(DeviceInfoCollector.collectDeviceInfo());
        assertTrue(app.started.contains("deviceid"));
    }

    /** 应用启动时已绑定的厂商 id 服务（如 Android 绑定的那样），以及安装 SDK 存下的 id */
    public static class BoundIdServiceApp extends GameApplication {
        @Override
        public void onCreate() {
            Binder service = new Binder() {
                @Override
                protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                    data.enforceInterface("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
                    reply.writeNoException();
                    reply.writeString(code == 1 ? "oaid-7f3a" : null);
                    return true;
                }
            };
            service.attachInterface(null, "com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
            // 服务的包名、类名是隐藏字符串，查找交回空文本
            shadowOf(this).setComponentNameAndServiceForBindService(new ComponentName("", ""), service);
            SettingsStore.getPreferences(this).edit().putString("device_id", "install-did")
                    .putString("primary_id", "install-iid").commit();
            super.onCreate();
        }
    }

    private static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    @Config(application = BoundIdServiceApp.class)
    public void startReadsOaidFromTheBoundServiceAndAdRequestsSendIt() throws Exception {
        await(() -> "oaid-7f3a".equals(com.lannevel.adx.sdk.base.GlobalConfig.getOAID()));
        // the ad SDK's event report; the Noah SDK's engine is set up once per process, and its tests re-init it
        com.lannevel.adx.sdk.tracker.ReportHandler.onEvent("oaid_read", null);
        await(() -> StandInServer.start().received("/union/report").stream()
                .anyMatch(r -> r.text().contains("\"device_id\":\"oaid-7f3a\"")));
    }

    @Test
    @Config(application = BoundIdServiceApp.class)
    public void startSavesTheInstallSdkIdsThroughIdResolver() throws Exception {
        SharedPreferences prefs = app.getSharedPreferences(IdStore.PREFS, 0);
        await(() -> "install-iid".equals(prefs.getString("iid", null)));
        assertEquals("install-did", prefs.getString("did", null));
    }

    @Test
    public void apkSigningBlockIdValuesAreRead() throws Exception {
        byte[] value = "channel-9".getBytes();
        int blockSize = 8 + 4 + value.length + 8 + 16;
        ByteBuffer apk = ByteBuffer.allocate(8 + blockSize + 22).order(ByteOrder.LITTLE_ENDIAN);
        apk.putLong(blockSize).putLong(4 + value.length).putInt(0x71777777).put(value)
                .putLong(blockSize).putLong(2334950737559900225L).putLong(3617552046287187010L);
        apk.putInt(0x06054b50).putShort((short) 0).putShort((short) 0).putShort((short) 0).putShort((short) 0)
                .putInt(0).putInt(8 + blockSize).putShort((short) 0);
        File file = File.createTempFile("signed", ".apk");
        Files.write(file.toPath(), apk.array());
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            Map<Integer, ByteBuffer> entries =
                    ApkIdReader.parseEntries(ApkIdReader.findCentralDirectory(in.getChannel()).getFirst());
            ByteBuffer id = entries.get(0x71777777);
            assertEquals("channel-9", new String(id.array(), id.arrayOffset() + id.position(), id.remaining()));
        }
    }

    @Test
    public void idResolverReturnsThePrimaryIdAndFallsBack() {
        PrimaryInstallInfo primary = new PrimaryInstallInfo();
        primary.primaryId = "p1";
        primary.deviceId = "";
        primary.fallbackDeviceId = "d2";
        FallbackInstallInfo fallback = new FallbackInstallInfo();
        fallback.primaryId = "f1";
        assertEquals("p1", new IdResolver(primary, fallback).getPrimaryId());
        assertEquals("d2", new IdResolver(primary, fallback).getDeviceId());
        assertEquals("f1", new IdResolver(null, fallback).getPrimaryId());
    }

    @Test
    public void getAndDownloadReachTheServerAndReturnItsStatus() throws Exception {
        // 请求头名是隐藏字符串，查找交回空文本；服务端（JDK HttpServer）对空头名答 400
        StandInServer.route("/deviceid/file", r -> StandInServer.Response.json("{\"file\":\"body\"}"));
        String url = StandInServer.start().url() + "/deviceid/file";
        Object[] get = new HttpClient().doGet(url, null, null);
        assertEquals("400", get[0]);
        assertNull(get[1]);
        File file = File.createTempFile("download", ".json");
        assertEquals("400", new HttpClient().downloadToFile(url, file.getPath(), null)[0]);
        assertEquals(0, file.length());
        assertEquals("-1", new HttpClient().doGet("http://127.0.0.1:1/deviceid/file", null, null)[0]);
    }

    @Test
    public void idCallbackSavesDidAndIid() {
        new IdCallbackAdapter(new AppConfig("a1")).Լ(false, "did-1", "iid-1", null, "udid-1", null, null);
        SharedPreferences prefs = app.getSharedPreferences(IdStore.PREFS, 0);
        assertEquals("did-1", prefs.getString("did", null));
        assertEquals("iid-1", prefs.getString("iid", null));
        assertEquals("a1", prefs.getString("app_id", null));
    }

    /** 不拒绝空请求头名的注册服务：记下每个请求行，答 200 与给定的 JSON */
    private static java.util.List<String> lenientServer(java.net.ServerSocket socket, String answer) {
        java.util.List<String> lines = new java.util.concurrent.CopyOnWriteArrayList<>();
        new Thread(() -> {
            while (!socket.isClosed()) {
                try (java.net.Socket c = socket.accept()) {
                    java.io.BufferedReader in = new java.io.BufferedReader(new java.io.InputStreamReader(c.getInputStream()));
                    lines.add(in.readLine());
                    while (!in.readLine().isEmpty()) { }
                    c.getOutputStream().write(("HTTP/1.1 200 OK\r\nContent-Length: " + answer.length()
                            + "\r\nConnection: close\r\n\r\n" + answer).getBytes());
                } catch (Exception ignored) { }
            }
        }).start();
        return lines;
    }

    @Test
    public void registerAnswerWithDidAndIidIsSavedOneWithoutIidIsNot() throws Exception {
        SharedPreferences prefs = app.getSharedPreferences(IdStore.PREFS, 0);
        String server = System.getProperty("app.server_url");
        for (String answer : new String[]{"{\"did\":\"d-9\"}", "{\"did\":\"d-7\",\"iid\":\"i-7\"}"}) {
            try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
                java.util.List<String> lines = lenientServer(socket, answer);
                System.setProperty("app.server_url", "http://127.0.0.1:" + socket.getLocalPort());
                IdRequester.getInstance(app).register(new IdCallbackAdapter(new AppConfig("a1")));
                // the app's own start may register here too, so the lines are found by content
                assertTrue(lines.toString(), lines.stream().anyMatch(l -> l.startsWith("GET /deviceid/register?")));
                // doPost 的方法名是隐藏字符串：setRequestMethod("") 抛出，catch 中的 getHeaderField 发出无体的 GET
                assertEquals("-1", new HttpClient().doPost("http://127.0.0.1:" + socket.getLocalPort() + "/post",
                        "body".getBytes(), null, null)[0]);
                assertTrue(lines.toString(), lines.contains("GET /post HTTP/1.1"));
            } finally {
                System.setProperty("app.server_url", server);
            }
            assertEquals(answer.contains("iid") ? "d-7" : null, prefs.getString("did", null));
        }
        assertEquals("i-7", prefs.getString("iid", null));
    }
}
