// Stand-in for RxHttp (rxhttp.wrapper), which no registry here serves; it hands every request on
// to okhttp3 and returns RxJava streams, with only the members that this project calls.
package rxhttp.wrapper.exception;

import java.io.IOException;

import okhttp3.Response;

/** A reply whose HTTP status is an error (400 and above). */
public class HttpStatusCodeException extends IOException {
    private final String statusCode;

    public HttpStatusCodeException(Response response) {
        super(response.code() + " " + response.message() + " " + response.request().url());
        this.statusCode = String.valueOf(response.code());
    }

    public String getStatusCode() {
        return statusCode;
    }
}
