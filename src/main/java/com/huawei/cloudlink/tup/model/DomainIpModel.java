/*
 * Pairs a domain name with an IP address; after construction only the IP can be replaced.
 */
package com.huawei.cloudlink.tup.model;

public class DomainIpModel {
    private String domain;
    private String ip;

    public DomainIpModel(String domain, String ip) {
        this.domain = domain;
        this.ip = ip;
    }

    public String getDomain() {
        return domain;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    @Override
    public String toString() {
        // Renders the pair as domain=ip; a null field prints as the word null.
        return domain + "=" + ip;
    }
}
