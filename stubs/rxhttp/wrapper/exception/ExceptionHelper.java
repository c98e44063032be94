// Stand-in for RxHttp (rxhttp.wrapper), which no registry here serves; it hands every request on
// to okhttp3 and returns RxJava streams, with only the members that this project calls.
package rxhttp.wrapper.exception;

import okhttp3.Response;

public class ExceptionHelper {
    public static void throwIfFatal(Response response) throws HttpStatusCodeException {
        if (response.code() >= 400) {
            throw new HttpStatusCodeException(response);
        }
    }
}
