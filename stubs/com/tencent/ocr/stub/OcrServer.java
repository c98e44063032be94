// Stand-in for the cloud OCR server (not reachable here), run on this machine: it checks a request's TC3-HMAC-SHA256
// signature the way OcrNetUtil builds it, and answers with the fields kept in NAME.json beside the image file NAME.*
// whose bytes were sent, or else that the sent photo shows (their small grey thumbnails differ little on average);
// recognition itself is not rebuilt.
package com.tencent.ocr.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

import javax.crypto.Mac;
import javax.imageio.ImageIO;
import javax.crypto.spec.SecretKeySpec;

public class OcrServer {
    private static final String HOST = "ocr.tencentcloudapi.com";
    private static final String CONTENT_TYPE = "application/json; charset=utf-8";
    /** The largest mean grey difference (0..255) of a photo from the image that it shows. */
    private static final double SAME_IMAGE = 30;

    private final Map<String, String> secrets;
    private final File dataDir;
    private HttpServer server;

    /**
     * @param secrets secret id to secret key of the accounts it accepts
     * @param dataDir the images it knows, each with NAME.json beside it
     */
    public OcrServer(Map<String, String> secrets, File dataDir) {
        this.secrets = secrets;
        this.dataDir = dataDir;
    }

    /**
     * Starts on 127.0.0.1 at a free port; returns the URL to set as the OCR api url.
     */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        byte[] out;
        try {
            out = answer(ex).getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            throw new IOException(e);
        }
        ex.getResponseHeaders().set("Content-Type", CONTENT_TYPE);
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private String answer(HttpExchange ex) throws JSONException {
        String requestId = UUID.randomUUID().toString();
        JSONObject response = new JSONObject();
        try {
            String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
            String error = checkSignature(ex, body);
            if (error != null) {
                response.put("Error", new JSONObject().put("Code", "AuthFailure.SignatureFailure").put("Message", error));
            } else {
                // No X-TC-Action header is read, so every signed request is answered as this one
                // OCR call, unlike the Tencent Cloud API, which picks the operation from that
                // header.
                byte[] image = Base64.getDecoder().decode(new JSONObject(body).getString("ImageBase64"));
                JSONObject fields = lookUp(image);
                if (fields == null) {
                    response.put("Error", new JSONObject().put("Code", "FailedOperation.OcrFailed").put("Message", "no text found"));
                } else {
                    for (java.util.Iterator<String> keys = fields.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        response.put(key, fields.get(key));
                    }
                }
            }
            response.put("RequestId", requestId);
        } catch (Exception e) {
            response.put("Error", new JSONObject().put("Code", "InvalidParameter").put("Message", e.toString()));
            response.put("RequestId", requestId);
        }
        return new JSONObject().put("Response", response).toString();
    }

    private String checkSignature(HttpExchange ex, String body) throws Exception {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        String timestamp = ex.getRequestHeaders().getFirst("X-TC-Timestamp");
        if (auth == null || timestamp == null || !auth.startsWith("TC3-HMAC-SHA256 Credential=")) {
            return "missing signature";
        }
        String credential = auth.substring("TC3-HMAC-SHA256 Credential=".length(), auth.indexOf(','));
        String secretId = credential.substring(0, credential.indexOf('/'));
        String secretKey = secrets.get(secretId);
        if (secretKey == null) {
            return "unknown secret id";
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        // The timestamp only sets the date in the credential scope and its age is never checked,
        // whereas the Tencent Cloud API rejects a request whose X-TC-Timestamp is too far from its
        // own clock.
        String date = sdf.format(new Date(Long.parseLong(timestamp) * 1000));
        String scope = date + "/ocr/tc3_request";
        // Host and content type are fixed here instead of read from the request, and SignedHeaders
        // must be exactly content-type;host, while the Tencent Cloud API accepts a signature over
        // further headers as well.
        String canonical = "POST\n/\n\ncontent-type:" + CONTENT_TYPE + "\nhost:" + HOST + "\n\ncontent-type;host\n" + sha256Hex(body);
        String toSign = "TC3-HMAC-SHA256\n" + timestamp + "\n" + scope + "\n" + sha256Hex(canonical);
        byte[] key = hmac(("TC3" + secretKey).getBytes(StandardCharsets.UTF_8), date);
        key = hmac(key, "ocr");
        key = hmac(key, "tc3_request");
        String expected = "TC3-HMAC-SHA256 Credential=" + secretId + "/" + scope
                + ", SignedHeaders=content-type;host, Signature=" + hex(hmac(key, toSign));
        return expected.equals(auth) ? null : "signature mismatch";
    }

    private JSONObject lookUp(byte[] image) throws IOException, JSONException {
        File[] files = dataDir.listFiles();
        if (files == null) {
            return null;
        }
        BufferedImage photo = ImageIO.read(new ByteArrayInputStream(image));
        File shown = null;
        double nearest = SAME_IMAGE;
        for (File f : files) {
            if (f.getName().endsWith(".json")) {
                continue;
            }
            if (Arrays.equals(Files.readAllBytes(f.toPath()), image)) {
                shown = f;
                break;
            }
            BufferedImage known = photo == null ? null : ImageIO.read(f);
            double difference = known == null ? Double.MAX_VALUE : difference(thumbnail(photo), thumbnail(known));
            if (difference < nearest) {
                nearest = difference;
                shown = f;
            }
        }
        String name = shown == null ? null : shown.getName().replaceFirst("\\.[^.]*$", "");
        File text = new File(dataDir, name + ".json");
        return name != null && text.exists() ? new JSONObject(new String(Files.readAllBytes(text.toPath()), StandardCharsets.UTF_8)) : null;
    }

    /** The image as 16 x 16 grey levels. */
    private static int[] thumbnail(BufferedImage image) {
        BufferedImage small = new BufferedImage(16, 16, BufferedImage.TYPE_BYTE_GRAY);
        small.createGraphics().drawImage(image, 0, 0, 16, 16, null);
        return small.getRaster().getPixels(0, 0, 16, 16, (int[]) null);
    }

    private static double difference(int[] a, int[] b) {
        double sum = 0;
        for (int i = 0; i < a.length; i++) {
            sum += Math.abs(a[i] - b[i]);
        }
        return sum / a.length;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static String sha256Hex(String s) throws Exception {
        return hex(MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8)));
    }

    private static byte[] hmac(byte[] key, String msg) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key, "HmacSHA256"));
        return mac.doFinal(msg.getBytes(StandardCharsets.UTF_8));
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
