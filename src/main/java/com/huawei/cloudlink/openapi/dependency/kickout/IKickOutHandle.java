package com.huawei.cloudlink.openapi.dependency.kickout;

import com.huawei.hwmbiz.eventbus.KickOutState;

public interface IKickOutHandle {
    void onKickedOut(KickOutState kickOutState);
}
