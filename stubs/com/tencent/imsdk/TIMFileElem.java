// Stand-in for the Tencent IM SDK (a vendor service not served here): an in-process message hub.
package com.tencent.imsdk;

public class TIMFileElem extends TIMElem {
    private String path;

    public TIMFileElem() {
        type = TIMElemType.File;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /** Copies the received file to the given path. */
    public void getToFile(String dest, TIMCallBack cb) {
        TIMManager.copy(path, dest, cb);
    }
}
