package com.huawei.hwmconf.sdk.dependency;

import com.huawei.hwmconf.sdk.model.conf.entity.ConfInfo;

/**
 * Builds the link that invites others to a conference.
 */
public interface IConfLinkHandle {
    String buildConfLink(ConfInfo confInfo);
}
