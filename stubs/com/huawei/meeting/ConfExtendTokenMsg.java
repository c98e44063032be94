// Stand-in for the native data-conference engine (com.huawei.meeting).
package com.huawei.meeting;

public class ConfExtendTokenMsg {
}
