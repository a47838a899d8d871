// Stand-in for the host app's DNS library: one resolved address.
package com.calbedor.net.dns.bean;

public class DNSIP {
    private final String ip;

    public DNSIP(String ip) {
        this.ip = ip;
    }

    public String getIP() {
        return ip;
    }
}
