// Stand-in for the native TUP call engine's Java side (tupsdk package): there is no media engine
// here, so loading its libraries and handing it the Android objects only records that it was done.
package tupsdk;

import android.content.Context;

import common.TupCallBackBaseNotify;

public class TupCallManager {
    private final TupCallBackBaseNotify notify;
    private final Context context;
    private boolean libLoaded;
    private boolean androidObjectsSet;

    public TupCallManager(TupCallBackBaseNotify notify, Context context) {
        this.notify = notify;
        this.context = context;
    }

    public void loadLibForTE() {
        libLoaded = true;
    }

    public void setAndroidObjects() {
        androidObjectsSet = context != null;
    }
}
