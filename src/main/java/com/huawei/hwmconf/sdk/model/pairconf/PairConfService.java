/*
 * Thin wrapper over the engine singleton for QR-code pairing with a hard terminal and for inviting
 * one. Each method makes one engine call and returns the engine's int code unchanged, with no
 * state kept here.
 */
package com.huawei.hwmconf.sdk.model.pairconf;

import com.huawei.conflogic.HwmAddAttendeeWithPwdParam;
import com.huawei.conflogic.HwmConfInterface;
import com.huawei.conflogic.HwmStartPairParam;

/**
 * Pairing with a hard terminal: requests go to the engine, results come back as pair
 * notifications.
 */
public class PairConfService {
    public int startQrCodePair(HwmStartPairParam param) {
        return HwmConfInterface.getInstance().startQrCodePair(param, false);
    }

    /**
     * Same engine call as startQrCodePair; the only difference is that the force flag is true.
     */
    public int startQrCodeForcePair(HwmStartPairParam param) {
        return HwmConfInterface.getInstance().startQrCodePair(param, true);
    }

    public int joinPairConf(String confId) {
        return HwmConfInterface.getInstance().joinPairConf(confId);
    }

    public int endQrCodePair() {
        return HwmConfInterface.getInstance().endQrCodePair();
    }

    public int inviteHardTerminal(HwmAddAttendeeWithPwdParam param) {
        return HwmConfInterface.getInstance().inviteHardTerminal(param);
    }
}
