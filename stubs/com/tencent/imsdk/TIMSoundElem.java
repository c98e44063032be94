// Stand-in for the Tencent IM SDK (a vendor service not served here): an in-process message hub.
package com.tencent.imsdk;

public class TIMSoundElem extends TIMElem {
    private String path;

    public TIMSoundElem() {
        type = TIMElemType.Sound;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /** Copies the received sound to the given path. */
    public void getSoundToFile(String dest, TIMCallBack cb) {
        TIMManager.copy(path, dest, cb);
    }
}
