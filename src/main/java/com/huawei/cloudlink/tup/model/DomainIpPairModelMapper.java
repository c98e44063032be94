/*
 * Converts a model holding a list of domain/IP entries into a list of HwmDomainIpPair objects,
 * copying each entry's ip and domain. The list overload hands each entry to the single-entry
 * overload and keeps only non-null results, so the returned list never holds nulls.
 */
package com.huawei.cloudlink.tup.model;

import com.huawei.conflogic.HwmDomainIpPair;

import java.util.ArrayList;
import java.util.List;

public class DomainIpPairModelMapper {

    /**
     * A null model or a null entry list gives an empty list, never null, so callers can iterate
     * without checks.
     */
    public List<HwmDomainIpPair> transform(DomainIpPairModel model) {
        List<HwmDomainIpPair> domainIpPairs = new ArrayList<>();
        if (model == null) {
            return domainIpPairs;
        }
        if (model.getDomainIpModels() == null) {
            return domainIpPairs;
        }
        for (DomainIpModel modelPair : model.getDomainIpModels()) {
            HwmDomainIpPair domainIpPair = transform(modelPair);
            if (domainIpPair != null) {
                domainIpPairs.add(domainIpPair);
            }
        }
        return domainIpPairs;
    }

    /**
     * A null entry maps to null, which the list overload then skips.
     */
    public HwmDomainIpPair transform(DomainIpModel model) {
        if (model == null) {
            return null;
        }
        HwmDomainIpPair hwmDomainIpPair = new HwmDomainIpPair();
        hwmDomainIpPair.setIpAddr(model.getIp());
        hwmDomainIpPair.setDomain(model.getDomain());
        return hwmDomainIpPair;
    }
}
