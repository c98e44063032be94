/*
 * Request contract: set a listener and network parameters, then call execute to send.
 */
package com.tencent.could.component.common.net;

import com.tencent.could.component.common.eventreport.entry.NetWorkParam;

public interface IHttpRequest {

    void setListener(CallBackListener listener);

    void setNetWorkParam(NetWorkParam input);

    void execute();
}
