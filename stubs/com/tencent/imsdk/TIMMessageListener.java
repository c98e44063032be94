// Stand-in for the Tencent IM SDK (a vendor service not served here): an in-process message hub.
package com.tencent.imsdk;

import java.util.List;

public interface TIMMessageListener {
    boolean onNewMessages(List<TIMMessage> msgs);
}
