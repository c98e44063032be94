// Stand-in for the native audio device module (com.huawei.AudioDeviceAndroid): not driven from Java here.
package com.huawei;

public class AudioDeviceAndroid {
}
