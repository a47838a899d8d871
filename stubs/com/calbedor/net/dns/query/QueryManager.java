// Stand-in for the host app's DNS/HTTP-DNS library: a blocking lookup through the system resolver.
package com.calbedor.net.dns.query;

import com.calbedor.net.dns.bean.DNSDomain;
import com.calbedor.net.dns.bean.DNSIP;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

public class QueryManager {
    private static final QueryManager INSTANCE = new QueryManager();

    public static QueryManager getInstance() {
        return INSTANCE;
    }

    public DNSDomain queryIP(String host) {
        try {
            List<DNSIP> ips = new ArrayList<>();
            for (InetAddress a : InetAddress.getAllByName(host)) ips.add(new DNSIP(a.getHostAddress()));
            return new DNSDomain(ips);
        } catch (Exception e) {
            return null;
        }
    }
}
