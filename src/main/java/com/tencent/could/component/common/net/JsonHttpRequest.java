/*
 * Runs one blocking request on the calling thread; setNetWorkParam and setListener must be called
 * before execute. execute builds the connection from the param, writes the body for a POST, reads
 * the whole answer as UTF-8 and gives it to the listener, while every failure leaves as an
 * IllegalStateException. ThreadManager reads the package-visible listener directly to report the
 * last error once tries run out.
 */
package com.tencent.could.component.common.net;

import com.tencent.could.component.common.eventreport.entry.NetWorkParam;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

/**
 * Sends the request of a NetWorkParam; a 2xx answer goes to the listener, anything else throws so
 * that HttpTask counts a failed attempt.
 */
public class JsonHttpRequest implements IHttpRequest {

    CallBackListener listener;
    private NetWorkParam param;

    @Override
    public void setListener(CallBackListener listener) {
        this.listener = listener;
    }

    @Override
    public void setNetWorkParam(NetWorkParam input) {
        this.param = input;
    }

    @Override
    public void execute() {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(param.getUrl()).openConnection();
            // Milliseconds: 10 s to connect and 15 s per read; a timeout is an IOException and so
            // becomes an IllegalStateException below.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod(param.getHttpMethod().name());
            // Set before the caller's headers, so a Content-Type in the header map replaces this
            // one.
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            Map<String, String> headers = param.getRequestHeaders();
            if (headers != null) {
                for (Map.Entry<String, String> h : headers.entrySet()) {
                    conn.setRequestProperty(h.getKey(), h.getValue());
                }
            }
            // A GET never sends a body, and a POST with null requestData sends none either.
            if (param.getHttpMethod() == HttpMethod.POST && param.getRequestData() != null) {
                byte[] body = param.getRequestData().getBytes(StandardCharsets.UTF_8);
                // Compresses the UTF-8 bytes in memory; the try block closes the gzip stream
                // before toByteArray so its trailer is part of the body.
                if (param.isGzip()) {
                    conn.setRequestProperty("Content-Encoding", "gzip");
                    ByteArrayOutputStream zipped = new ByteArrayOutputStream();
                    try (GZIPOutputStream gz = new GZIPOutputStream(zipped)) {
                        gz.write(body);
                    }
                    body = zipped.toByteArray();
                }
                conn.setDoOutput(true);
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body);
                }
            }
            // This sends the request if it has not gone yet; any code outside 200..299, for
            // example 404, throws here and never reaches onSuccess.
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IllegalStateException("http code " + code);
            }
            String text;
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                int n;
                // Copies the answer 4096 bytes at a time until read returns -1 at the end of the
                // stream.
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
                text = new String(out.toByteArray(), StandardCharsets.UTF_8);
            }
            // Called on this worker thread; JsonCallBackListener moves the result to the main
            // thread itself.
            if (listener != null) {
                listener.onSuccess(text);
            }
        } catch (IOException e) {
            // Wraps the checked IOException so execute, which declares none, can still fail with
            // its cause kept.
            throw new IllegalStateException(e.toString(), e);
        } finally {
            if (conn != null) {
                // Runs on success and on failure alike, releasing the connection each attempt
                // opens.
                conn.disconnect();
            }
        }
    }
}
