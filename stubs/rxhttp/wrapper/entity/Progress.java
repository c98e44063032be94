// Stand-in for RxHttp (rxhttp.wrapper), which no registry here serves; it hands every request on
// to okhttp3 and returns RxJava streams, with only the members that this project calls.
package rxhttp.wrapper.entity;

/** Upload progress in percent, with the bytes sent so far. */
public class Progress {
    private final int progress;
    private final long currentSize;
    private final long totalSize;

    public Progress(long currentSize, long totalSize) {
        this.currentSize = currentSize;
        this.totalSize = totalSize;
        this.progress = totalSize <= 0 ? -1 : (int) (currentSize * 100 / totalSize);
    }

    public int getProgress() {
        return progress;
    }
}
