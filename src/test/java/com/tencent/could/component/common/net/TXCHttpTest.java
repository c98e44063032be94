/*
 * Covers two paths of the HTTP reporting code. One test starts a local JDK HttpServer, points the
 * event reporter at it and checks that a device-info report arrives gzipped, with its token in the
 * query. The other checks that a null request fails through the listener once the main looper
 * runs.
 */
package com.tencent.could.component.common.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.tencent.could.component.common.eventreport.api.EventReportConfig;
import com.tencent.could.component.common.eventreport.api.EventReporter;
import com.tencent.could.component.common.eventreport.utils.NetReportUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

@RunWith(RobolectricTestRunner.class)
public class TXCHttpTest {

    @Test
    public void deviceInfoReportIsPostedGzippedWithTheToken() throws Exception {
        BlockingQueue<String[]> received = new ArrayBlockingQueue<>(1);
        // Port 0 lets the system pick a free port, which is read back at 577 to build the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The handler ungzips the body, so a body that is not gzip makes GZIPInputStream throw,
        // nothing is queued, and the poll at 581 times out.
        server.createContext("/", ex -> {
            try (InputStream in = new GZIPInputStream(ex.getRequestBody())) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[1024];
                // read returns -1 at end of stream, which ends the loop; buf is never empty, so a
                // read of 0 does not occur.
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
                // The queue holds one entry: the query string and the unzipped body, passed from
                // the server's thread to the test thread.
                received.add(new String[]{ex.getRequestURI().getQuery(), out.toString("UTF-8")});
            }
            // The reply is a JSON body with code 0 and a length that matches the bytes written;
            // close ends the exchange.
            byte[] answer = "{\"code\":0,\"msg\":\"ok\"}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, answer.length);
            ex.getResponseBody().write(answer);
            ex.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/device";
            EventReporter.getInstance().init(RuntimeEnvironment.getApplication(),
                    new EventReportConfig("1.0.0", url, "", "ocr", "android"));
            NetReportUtil.doReportDeviceInfo("tok123");
            // Waits up to ten seconds for the server thread; on timeout poll returns null, and
            // assertNotNull reports it.
            String[] request = received.poll(10, TimeUnit.SECONDS);
            assertNotNull(request);
            assertEquals("token=tok123", request[0]);
            JSONObject info = new JSONObject(request[1]);
            // Robolectric's application runs with the app's package name, which the report
            // carries.
            assertEquals("com.synefen.bbdpro", info.getString("packageName"));
            assertEquals("1.0.0", info.getString("sdkVersion"));
        } finally {
            // In finally, so a failed assertion still stops the server at once and frees the port.
            server.stop(0);
        }
    }

    @Test
    public void nullParamFailsAtOnce() {
        // A one-element array lets the anonymous listener store the message it receives.
        String[] error = new String[1];
        TXCHttp.sendRequest(null, String.class, new IJsonDataListener<String>() {
            @Override
            public void onSuccess(String object) {
            }

            @Override
            public void onFailed(String e) {
                error[0] = e;
            }
        });
        // Runs the tasks queued on the main looper before error[0] is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("input param is null!", error[0]);
    }
}
