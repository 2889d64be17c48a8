/*
 * Stand-in for the report SDK's config server (confme): /ali_t hands out STS credentials for
 * the log service, /ali_t_report takes SLS error reports. Bodies are {"data": <cipher text>},
 * gzip when the request says so; the cipher is the one of stubs/native/ReportEncrypt.c.
 * The log service's own endpoint (/logstores/...) takes the default answer.
 */
package standin;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.zip.GZIPInputStream;

public final class ReportRoutes {

    private static final byte[] KEY = "ReportEncrypt".getBytes(StandardCharsets.UTF_8);
    private static final Pattern DATA = Pattern.compile("\"data\"\\s*:\\s*\"([0-9a-f]*)\"");
    /** Lifetime in seconds of the credentials handed out. */
    public static final long TOKEN_SECONDS = 3600;
    private static final AtomicInteger issued = new AtomicInteger();

    private ReportRoutes() {
    }

    static void register() {
        StandInServer.route("/ali_t", r -> {
            String plain = data(r);
            if (plain == null || !plain.contains("\"sls_type\"")) {
                return StandInServer.Response.json("{\"code\":0,\"msg\":\"bad data\"}");
            }
            int n = issued.incrementAndGet();
            String sts = "{\"access_key_id\":\"ak-" + n + "\",\"access_key_secret\":\"sk-" + n + "\",\"token\":\"sts-" + n
                    + "\",\"current_time\":" + System.currentTimeMillis() / 1000 + ",\"token_expire_time\":" + TOKEN_SECONDS + "}";
            return StandInServer.Response.json("{\"code\":1,\"msg\":\"success\",\"data\":\"" + encrypt(sts) + "\"}");
        });
        StandInServer.route("/ali_t_report", r -> StandInServer.Response.json(data(r) == null
                ? "{\"code\":0,\"msg\":\"bad data\"}" : "{\"code\":1,\"msg\":\"success\"}"));
    }

    /** The requests to exactly path, the report SDK's (their data carries "rq_s") or the ad SDK's. */
    public static List<StandInServer.Request> received(String path, boolean reportSdk) {
        return StandInServer.start().received(path).stream().filter(r -> r.path.equals(path)
                && String.valueOf(data(r)).contains("rq_s") == reportSdk).collect(Collectors.toList());
    }

    /** The plain text of a request's "data" field, or null. */
    public static String data(StandInServer.Request r) {
        try {
            byte[] body = r.body;
            if ("gzip".equalsIgnoreCase(r.header("Content-Encoding"))) {
                body = new GZIPInputStream(new ByteArrayInputStream(body)).readAllBytes();
            }
            Matcher m = DATA.matcher(new String(body, StandardCharsets.UTF_8));
            return m.find() ? decrypt(m.group(1)) : null;
        } catch (IOException e) {
            return null;
        }
    }

    public static String encrypt(String text) {
        byte[] b = text.getBytes(StandardCharsets.UTF_8);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < b.length; i++) {
            sb.append(String.format("%02x", (b[i] ^ KEY[i % KEY.length]) & 0xff));
        }
        return sb.toString();
    }

    public static String decrypt(String hex) {
        byte[] b = new byte[hex.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) (Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16) ^ KEY[i % KEY.length]);
        }
        return new String(b, StandardCharsets.UTF_8);
    }
}
