// Stand-in for the Tencent IM UI kit (a vendor library not served here): the called members only.
package com.tencent.qcloud.tim.uikit.base;

public interface IUIKitCallBack {
    void onSuccess(Object data);

    void onError(String module, int errCode, String errMsg);
}
