/*
 * Builds a JSON summary of CPU details. The core count comes from the entries of a directory whose
 * names match a pattern; model, vendor and hardware come from a key/value text file parsed into a
 * map; and the maximum and minimum frequency come from the first line of two files. Every key,
 * path, pattern and separator is fetched from Dispatcher.dispatch at runtime, so the JSON field
 * names exist only once the dispatcher answers. Failures are swallowed, so collectDeviceInfo
 * returns whatever fields were filled before the first error.
 */
package app.deviceid.client;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.util.HashMap;
import java.util.regex.Pattern;

import org.json.JSONObject;

/*
 * 工具类，提供设备和系统信息。
 */
public class DeviceInfoCollector {
    /**
     * Resolved once at class load. keyCpuModel, keyCpuVendor and keyCpuHardware serve both as the
     * key looked up in the parsed map and as the output JSON field name, so the map keys and the
     * JSON names are identical.
     */
    private final static String keyCpuModel = (String)
            Dispatcher.dispatch(16777217, 0, 0L, "", new byte[]{});
    private final static String keyCpuVendor = (String)
            Dispatcher.dispatch(16777217, 0, 0L, "", new byte[]{});
    private final static String keyCpuFeatures = (String)
            Dispatcher.dispatch(16777217, 0, 0L, "", new byte[]{});
    private final static String keyCpuRevision = (String)
            Dispatcher.dispatch(16777217, 0, 0L, "", new byte[]{});
    private final static String keyCpuSerial = (String)
            Dispatcher.dispatch(16777217, 0, 0L, "", new byte[]{});
    private final static String keyCpuHardware = (String)
            Dispatcher.dispatch(16777217, 0, 0L, "", new byte[]{});
    private final static String keyMaxFrequency = (String)
            Dispatcher.dispatch(16777217, 0, 0L, "", new byte[]{});
    private final static String keyMinFrequency = (String)
            Dispatcher.dispatch(16777217, 0, 0L, "", new byte[]{});
    private final static String keyCoreCount = (String)
            Dispatcher.dispatch(16777217, 0, 0L, "", new byte[]{});

    /**
     * The pattern is fetched again on each accept call. Only entries whose name fully matches it
     * (Pattern.matches, not a substring find) are counted.
     */
    private final static FileFilter cpuDirFilter = new FileFilter() {
        @Override
        public boolean accept(File file) {
            return Pattern.matches((String)
                    Dispatcher.dispatch(16777217, 0, 0L, "", new byte[]{}), file.getName());
        }
    };

    /**
     * Returns -1 when the directory can't be listed. listFiles gives null for a missing or
     * unreadable directory, and the resulting NullPointerException is caught, leaving -1.
     */
    private static int countCpuCores() {
        int count = -1;
        try {
            File dir = new File((String)
                    Dispatcher.dispatch(16777217, 0, 0L, "", new byte[]{}));
            File[] list = dir.listFiles(cpuDirFilter);
            count = list.length;
        } catch (Throwable ignored) {
        }
        return count;
    }

    /**
     * Fields are put in a fixed order, so an exception part way leaves the earlier fields in place
     * and the later ones absent. If the map is empty, every lookupValue field is still written as
     * "".
     */
    public static String collectDeviceInfo() {
        String json;
        JSONObject infoObject = new JSONObject();
        try {
            HashMap<String, String> map = readCpuInfoMap();
            infoObject.put(keyCoreCount, countCpuCores());
            //cpu信息
            String model = lookupValue(map, keyCpuModel);
            infoObject.put(keyCpuModel, model);
            String vendor = lookupValue(map, keyCpuVendor);
            infoObject.put(keyCpuVendor, vendor);
            String maxFrequency = readFirstLine((String)
                    Dispatcher.dispatch(16777217, 0, 0L, "", new byte[]{}));
            infoObject.put(keyMaxFrequency, maxFrequency);
            String minFrequency = readFirstLine((String)
                    Dispatcher.dispatch(16777217, 0, 0L, "", new byte[]{}));
            infoObject.put(keyMinFrequency, minFrequency);
            String hardware = lookupValue(map, keyCpuHardware);
            infoObject.put(keyCpuHardware, hardware);
        } catch (Throwable ignored) {
        }
        // An empty JSONObject still serializes as "{}", so the dispatched fallback is used only
        // when toString yields null or an empty string.
        json = infoObject.toString();
        return TextUtils.isEmpty(json) ? (String)
                Dispatcher.dispatch(16777217, 0, 0L, "", new byte[]{}) : json.trim();
    }

    /**
     * Returns only the trimmed first line. A missing file or an empty file, where readLine gives
     * null, yields the dispatched fallback string instead.
     */
    private static String readFirstLine(String path) {
        String value = null;
        BufferedReader reader = null;
        FileReader fileReader = null;
        try {
            File file = new File(path);
            if (!file.exists()) {
                return (String)
                        Dispatcher.dispatch(16777217, 0, 0L, "", new byte[]{});
            }
            fileReader = new FileReader(file);
            reader = new BufferedReader(fileReader);
            value = reader.readLine();
        } catch (Throwable ignored) {
        } finally {
            // If the FileReader constructor threw, reader is null here; the resulting exception is
            // caught, so the fileReader close below still runs.
            try {
                reader.close();
            } catch (Throwable ignored) {
            }
            try {
                if (fileReader != null) {
                    fileReader.close();
                }
            } catch (Throwable ignored) {
            }
        }
        return value == null ? (String)
                Dispatcher.dispatch(16777217, 0, 0L, "", new byte[]{}) : value.trim();
    }

    /**
     * A missing key gives "" rather than null, so each looked-up CPU field is always written as a
     * string.
     */
    private static String lookupValue(HashMap<String, String> map, String key) {
        String value = null;
        try {
            value = map.get(key);
        } catch (Throwable ignored) {
        }
        return value == null ? "" : value.trim();
    }

    /**
     * Each line is split at the first match of a dispatched separator regex. The limit of 2 keeps
     * any later separators inside the value. Lines without the separator are skipped.
     */
    private static HashMap<String, String> readCpuInfoMap() {
        HashMap<String, String> map = new HashMap<>();
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        try {
            fileReader = new FileReader((String)
                    Dispatcher.dispatch(16777217, 0, 0L, "", new byte[]{}));
            bufferedReader = new BufferedReader(fileReader);
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                String[] splat = line.split((String)
                        Dispatcher.dispatch(16777217, 0, 0L, "", new byte[]{}), 2);
                if (splat.length < 2) continue;
                String key = splat[0].trim();
                String value = splat[1].trim();
                // 同名键只保留第一次出现的值
                if (null != map.get(key)) continue;
                map.put(key, value);
            }
        } catch (Throwable ignored) {
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Throwable ignored) {
                }
            }
            if (fileReader != null) {
                try {
                    fileReader.close();
                } catch (Throwable ignored) {
                }
            }
        }
        // On a read error, the entries parsed before the failure are returned, and the map may be
        // empty.
        return map;
    }
}
