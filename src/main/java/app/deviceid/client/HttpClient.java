/*
 * Performs GET, POST and file-download requests over HttpURLConnection through one private request
 * method; the three public entry points differ only in body, header argument, target file and
 * method. Each call returns a two-element array: the status code as a string ("-1" if no response
 * code was read) and the body bytes, which are null for non-200 statuses, failures and file
 * downloads. HTTPS connections get a socket factory that is built lazily once per client under a
 * class-wide lock. Request details are recorded on a RequestTrace.Builder along the way.
 */
package app.deviceid.client;

import android.os.Build;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

public final class HttpClient extends HttpClientBase {

    private SSLSocketFactory sslSocketFactory;

    @Override
    public Object[] doGet(String url, String accept, String contentType) {
        // GET passes accept as the header argument and no file, so the body comes back in memory.
        return request(url, null, accept, contentType, null, false);
    }

    @Override
    public Object[] doPost(String url, byte[] reqBody, String sign, String contentType) {
        String unused = (String) StringLookup.lookup(16777217, 0, 0L, "", new byte[]{});

        // For POST the sign argument takes the place of accept and goes into the same formatted
        // header.
        return request(url, reqBody, sign, contentType, null, true);
    }

    @Override
    public Object[] downloadToFile(String url, String filePath, String contentType) {
        // A download streams the body into filePath, so the returned body slot is null even on
        // success.
        return request(url, null, null, contentType, filePath, false);
    }

    private Object[] request(String url, byte[] reqBody, String accept, String contentType, String filePath, boolean isPost) {
        RequestTrace.Builder tracerBuilder = new RequestTrace.Builder();
        int status = -1;
        HttpURLConnection httpURLConnection = null;
        OutputStream oStStream = null;
        InputStream inputStream = null;
        try {
            URL url2 = new URL(url);
            httpURLConnection = (HttpURLConnection) url2.openConnection();
            // Any failure while setting up TLS is swallowed, leaving the connection on its default
            // socket factory.
            try {
                if (httpURLConnection instanceof HttpsURLConnection) {
                    // The outer check skips locking once the factory exists; the inner check stops
                    // two threads that both saw null from each building a context.
                    if (sslSocketFactory == null) {
                        synchronized (HttpClient.class) {
                            if (sslSocketFactory == null) {
                                SSLContext sslContext = SSLContext.getInstance((String) (Build.VERSION.SDK_INT >= 20
                                        ? StringLookup.lookup(16777217, 0, 0L, "", new byte[]{})
                                        : StringLookup.lookup(16777217, 0, 0L, "", new byte[]{})));
                                // Null key managers, trust managers and random source make the
                                // context use the platform defaults.
                                sslContext.init(null, null, null);
                                sslSocketFactory = sslContext.getSocketFactory();
                            }
                        }
                    }
                    // Below API level 20 the shared factory is wrapped in LegacySocketFactory
                    // before use; from 20 on it is set directly.
                    if (sslSocketFactory != null) {
                        ((HttpsURLConnection) httpURLConnection).setSSLSocketFactory(Build.VERSION.SDK_INT >= 20
                                ? sslSocketFactory
                                : new LegacySocketFactory(sslSocketFactory));
                    }
                }
            } catch (Exception ignored) {
            }
            // Connecting may take up to 10 seconds and each read may block up to 5 seconds before
            // an exception sends control to the catch block.
            httpURLConnection.setConnectTimeout(10000);
            httpURLConnection.setReadTimeout(5000);
            httpURLConnection.setRequestProperty((String) StringLookup.lookup(16777217, 0, 0L, "", new byte[]{}),
                    (String) StringLookup.lookup(16777217, 0, 0L, "", new byte[]{}));
            httpURLConnection.setRequestProperty((String) StringLookup.lookup(16777217, 0, 0L, "", new byte[]{}),
                    (String) StringLookup.lookup(16777217, 0, 0L, "", new byte[]{}));
            httpURLConnection.setRequestProperty((String) StringLookup.lookup(16777217, 0, 0L, "", new byte[]{}),
                    (String) StringLookup.lookup(16777217, 0, 0L, "", new byte[]{}));
            httpURLConnection.setRequestProperty((String) StringLookup.lookup(16777217, 0, 0L, "", new byte[]{}),
                    (String) StringLookup.lookup(16777217, 0, 0L, "", new byte[]{}));
            // Null, empty or whitespace-only values are skipped so no blank header is sent; accept
            // is inserted through a format string, while contentType is used as given.
            if (accept != null && accept.trim().length() > 0) {
                httpURLConnection.setRequestProperty((String) StringLookup.lookup(16777217, 0, 0L, "", new byte[]{}),
                        String.format((String) StringLookup.lookup(16777217, 0, 0L, "", new byte[]{}), accept));
            }
            if (contentType != null && contentType.trim().length() > 0) {
                httpURLConnection.setRequestProperty((String) StringLookup.lookup(16777217, 0, 0L, "", new byte[]{}),
                        contentType);
            }
            tracerBuilder.setUrl(url);
            if (isPost) {
                httpURLConnection.setRequestMethod((String) StringLookup.lookup(16777217, 0, 0L, "", new byte[]{}));
                httpURLConnection.setDoOutput(true);
                // Opening the output stream starts the connection; the stream is closed in finally
                // rather than here.
                oStStream = new DataOutputStream(httpURLConnection.getOutputStream());
                oStStream.write(reqBody);
                oStStream.flush();
            }
            // status stays -1 if this call or anything before it throws, and that -1 is what the
            // catch block reports.
            status = httpURLConnection.getResponseCode();
            tracerBuilder.setResponse(httpURLConnection.getHeaderField(
                    (String) StringLookup.lookup(16777217, 0, 0L, "", new byte[]{})), status);
            // Any status other than 200, including other 2xx codes such as 204, returns a null
            // body without reading the response stream.
            if (status != 200) {
                return new Object[]{String.valueOf(status), null};
            }
            inputStream = new BufferedInputStream(httpURLConnection.getInputStream());
            OutputStream outputTarget;
            if (filePath != null) {
                outputTarget = new FileOutputStream(filePath);
            } else {
                outputTarget = new ByteArrayOutputStream();
            }
            // Copies in 256-byte chunks; a read returning 0 or -1 ends the loop.
            byte[] buffer = new byte[256];
            while (true) {
                int read = inputStream.read(buffer);
                if (read <= 0) {
                    break;
                }
                outputTarget.write(buffer, 0, read);
            }
            outputTarget.flush();
            byte[] body;
            // Only the in-memory target yields bytes; a successful file download returns {"200",
            // null}.
            if (outputTarget instanceof ByteArrayOutputStream) {
                body = ((ByteArrayOutputStream) outputTarget).toByteArray();
            } else {
                body = null;
            }
            outputTarget.close();
            return new Object[]{String.valueOf(status), body};
        } catch (Exception e) {
            String unused = (String) StringLookup.lookup(16777217, 0, 0L, "", new byte[]{});
            // The trace gets a header from the connection only if one was opened, with status -1
            // when the failure came before a response code.
            tracerBuilder.setError(httpURLConnection != null
                    ? httpURLConnection.getHeaderField((String) StringLookup.lookup(16777217, 0, 0L, "", new byte[]{}))
                    : null, status);
            // For example, an unknown host fails inside getResponseCode, so this returns {"-1",
            // null}.
            return new Object[]{String.valueOf(status), null};
        } finally {
            // Runs on every return path, including the early non-200 return, releasing the streams
            // and then the connection.
            closeQuietly(inputStream);
            closeQuietly(oStStream);
            if (httpURLConnection != null) {
                try {
                    httpURLConnection.disconnect();
                } catch (Exception ignored) {
                    String unused = (String) StringLookup.lookup(16777217, 0, 0L, "", new byte[]{});
                }
            }
        }
    }
}
