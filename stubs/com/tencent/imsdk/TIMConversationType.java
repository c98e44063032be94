// Stand-in for the Tencent IM SDK (a vendor service not served here): an in-process message hub.
package com.tencent.imsdk;

public enum TIMConversationType {
    Invalid, C2C, Group, System
}
