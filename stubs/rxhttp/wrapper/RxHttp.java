// Stand-in for RxHttp (rxhttp.wrapper), which no registry here serves; it hands every request on
// to okhttp3 and returns RxJava streams, with only the members that this project calls.
package rxhttp.wrapper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.functions.Consumer;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;
import rxhttp.wrapper.entity.Progress;
import rxhttp.wrapper.exception.ExceptionHelper;

/**
 * Builds an okhttp3 request from a method, URL and body kind, then runs it synchronously inside an
 * RxJava Observable, which is subscribed on the scheduler given to subscribeOn when one was set.
 * Added parameters become query parameters for GET, a JSON object for JSON bodies (unless
 * setJsonParams supplied the text), or, for stream bodies, the last File among them, sent with
 * progress reports. All requests share one static client, which is built lazily with 10-second
 * timeouts unless init supplied one. A status of 400 or more closes the response and fails the
 * stream with HttpStatusCodeException.
 */
public class RxHttp {
    enum Body {
        NONE,
        JSON,
        STREAM
    }

    private static OkHttpClient sOkHttpClient;

    private final String method;
    private final String url;
    private final Body body;
    private final Request.Builder builder = new Request.Builder();
    private final Map<String, Object> params = new LinkedHashMap<>();
    private String jsonParams;
    private Scheduler scheduler;

    RxHttp(String method, String url, Body body) {
        this.method = method;
        this.url = url;
        this.body = body;
    }

    public static void init(OkHttpClient okHttpClient) {
        sOkHttpClient = okHttpClient;
    }

    public static synchronized OkHttpClient getOkHttpClient() {
        if (sOkHttpClient == null) {
            sOkHttpClient = new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS).writeTimeout(10, TimeUnit.SECONDS).build();
        }
        return sOkHttpClient;
    }

    public static RxHttp_NoBodyParam get(String url) {
        return new RxHttp_NoBodyParam(url);
    }

    public static RxHttp postJson(String url) {
        return new RxHttp("POST", url, Body.JSON);
    }

    public static RxHttp putJson(String url) {
        return new RxHttp("PUT", url, Body.JSON);
    }

    public static RxHttp postStream(String url) {
        return new RxHttp("POST", url, Body.STREAM);
    }

    public static RxHttp putStream(String url) {
        return new RxHttp("PUT", url, Body.STREAM);
    }

    public RxHttp addHeader(String name, String value) {
        builder.addHeader(name, value);
        return this;
    }

    public RxHttp setJsonParams(String json) {
        jsonParams = json;
        return this;
    }

    /** A query parameter, a JSON body field, or for a stream request the file to send. */
    public RxHttp add(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public RxHttp subscribeOn(Scheduler scheduler) {
        this.scheduler = scheduler;
        return this;
    }

    public Observable<String> asString() {
        return schedule(Observable.fromCallable(() -> {
            try (Response response = execute(build(null))) {
                return response.body() == null ? "" : response.body().string();
            }
        }));
    }

    /** Downloads the body into the file and emits the response (its body already read). */
    public Observable<Response> asDownloadFull(String path) {
        return schedule(Observable.fromCallable(() -> {
            Response response = execute(build(null));
            try (InputStream input = response.body().byteStream(); OutputStream output = new FileOutputStream(path)) {
                if (response.code() == 200) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = input.read(buffer)) > 0) {
                        output.write(buffer, 0, read);
                    }
                }
            }
            return response;
        }));
    }

    public Observable<String> asUpload(Consumer<Progress> progressConsumer) {
        return asUpload(progressConsumer, null);
    }

    /** Sends the added file as the body, telling the consumer the progress as it goes. */
    public Observable<String> asUpload(Consumer<Progress> progressConsumer, Scheduler observeOn) {
        Observable<String> upload = Observable.create(emitter -> {
            Consumer<Progress> report = progress -> {
                if (observeOn == null) {
                    progressConsumer.accept(progress);
                } else {
                    observeOn.scheduleDirect(() -> {
                        try {
                            progressConsumer.accept(progress);
                        } catch (Exception e) {
                            emitter.tryOnError(e);
                        }
                    });
                }
            };
            try (Response response = execute(build(report))) {
                emitter.onNext(response.body() == null ? "" : response.body().string());
                emitter.onComplete();
            }
        });
        return schedule(upload);
    }

    private <T> Observable<T> schedule(Observable<T> observable) {
        return scheduler == null ? observable : observable.subscribeOn(scheduler);
    }

    private Response execute(Request request) throws IOException {
        Response response = getOkHttpClient().newCall(request).execute();
        try {
            ExceptionHelper.throwIfFatal(response);
        } catch (IOException e) {
            response.close();
            throw e;
        }
        return response;
    }

    private Request build(Consumer<Progress> progress) throws Exception {
        if (body == Body.NONE) {
            HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                urlBuilder.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
            }
            return builder.url(urlBuilder.build()).get().build();
        }
        RequestBody requestBody;
        if (body == Body.JSON) {
            String json = jsonParams != null ? jsonParams : new org.json.JSONObject(params).toString();
            requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        } else {
            File file = null;
            for (Object value : params.values()) {
                if (value instanceof File) {
                    file = (File) value;
                }
            }
            requestBody = fileBody(file, progress);
        }
        return builder.url(url).method(method, requestBody).build();
    }

    private static RequestBody fileBody(File file, Consumer<Progress> progress) {
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return MediaType.parse("application/octet-stream");
            }

            @Override
            public long contentLength() {
                return file == null ? 0 : file.length();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                if (file == null) {
                    return;
                }
                long total = file.length();
                long sent = 0;
                try (Source source = Okio.source(file)) {
                    long read;
                    while ((read = source.read(sink.buffer(), 8192)) != -1) {
                        sink.flush();
                        sent += read;
                        if (progress != null) {
                            try {
                                progress.accept(new Progress(sent, total));
                            } catch (Exception e) {
                                throw new IOException(e);
                            }
                        }
                    }
                }
            }
        };
    }
}
