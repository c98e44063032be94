/*
 * Wraps a list of domain-to-IP pairs, stored and returned as the same list reference.
 */
package com.huawei.cloudlink.tup.model;

import java.util.List;

public class DomainIpPairModel {
    private List<DomainIpModel> domainIpModels;

    public List<DomainIpModel> getDomainIpModels() {
        return domainIpModels;
    }

    public void setDomainIpModels(List<DomainIpModel> domainIpModels) {
        this.domainIpModels = domainIpModels;
    }

    @Override
    public String toString() {
        // String.valueOf prints null for an unset list, else the list's text with each pair as
        // domain=ip.
        return String.valueOf(domainIpModels);
    }
}
