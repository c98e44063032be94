// Stand-in for RxHttp (rxhttp.wrapper), which no registry here serves; it hands every request on
// to okhttp3 and returns RxJava streams, with only the members that this project calls.
package rxhttp.wrapper;

/** A request without a body (GET); added parameters go into the query. */
public class RxHttp_NoBodyParam extends RxHttp {
    RxHttp_NoBodyParam(String url) {
        super("GET", url, Body.NONE);
    }
}
