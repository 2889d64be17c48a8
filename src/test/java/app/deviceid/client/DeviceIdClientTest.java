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

    @Test
    public void oaidIsReadThroughABoundIdService() throws Exception {
        Binder service = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                data.enforceInterface("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
                reply.writeNoException();
                reply.writeString(code == 1 ? "oaid-7f3a" : null);
                return true;
            }
        };
        // 服务的包名、类名是隐藏字符串，查找交回空文本
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName("", ""), service);
        AtomicReference<String> oaid = new AtomicReference<>();
        Thread reader = new Thread(() -> new ServiceIdReader(app).readIdFromService(oaid::set));
        reader.start();
        for (int i = 0; i < 500 && reader.isAlive(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertEquals("oaid-7f3a", oaid.get());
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

    @Test
    public void analyticsIgnoresAnEventWithTooFewParts() throws Throwable {
        assertNull(new EmptyAnalyticsListener().execute(131074, 0L, "event", new String[]{"{}"}));
    }
}
