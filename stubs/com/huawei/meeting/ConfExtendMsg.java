// Stand-in for the native data-conference engine (com.huawei.meeting): the extra data of a message.
package com.huawei.meeting;

public class ConfExtendMsg {
}
