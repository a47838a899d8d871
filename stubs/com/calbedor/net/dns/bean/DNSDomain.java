// Stand-in for the host app's DNS library: the addresses a host name resolved to.
package com.calbedor.net.dns.bean;

import java.util.List;

public class DNSDomain {
    private final List<DNSIP> ips;

    public DNSDomain(List<DNSIP> ips) {
        this.ips = ips;
    }

    public List<DNSIP> getIps() {
        return ips;
    }
}
