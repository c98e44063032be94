// Stand-in for the native meeting SDK service (hwmsdk package): the engine's notification sink.
package hwmsdk;

public interface NotifyCallback {
    void onNotify(int type, String msg);
}
