package com.huawei.hwmconf.presentation.eventbus;

/**
 * Event carrying the encrypted VoIP state of the call; 0 means encrypted.
 */
public class NsdkEvent {
    private final int encrypVoipState;

    public NsdkEvent(int encrypVoipState) {
        this.encrypVoipState = encrypVoipState;
    }

    public int getEncrypVoipState() {
        return encrypVoipState;
    }
}
