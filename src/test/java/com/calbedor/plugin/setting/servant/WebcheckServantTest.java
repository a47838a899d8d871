/*
 * Drives IPServant, DNSServant and StatisticalServant against a LocalServer that is created before
 * each test and closed after it. A Result listener records whichever callback fires and lets the
 * test block until one has. Each step queues an answer on the server, makes one servant call,
 * waits on Result.await, and then checks two things: the data or error the listener received, and
 * the request LocalServer recorded. The indices into requests follow the order of calls within a
 * test.
 */
package com.calbedor.plugin.setting.servant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.plugin.setting.Idle;
import com.calbedor.plugin.setting.LocalServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

/** The webcheck servants against the local server: the IP and DNS answers parsed, the report sent as JSON. */
@RunWith(RobolectricTestRunner.class)
public class WebcheckServantTest {
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        // A fresh server per test, so requests.get(0) is always the first call of the test that
        // reads it.
        server = new LocalServer();
    }

    @After
    public void tearDown() {
        server.close();
    }

    /** Records what the listener got: the data, or the failure. */
    private static class Result<T> extends ResponseListener<T> {
        /**
         * Both fields are volatile because the callbacks may run on another thread than the test,
         * and await reads them from the test thread.
         */
        volatile T data;
        volatile AHError error;

        @Override
        public void onReceiveData(T data, EDataFrom from, Object tag) {
            this.data = data;
        }

        @Override
        public void onFailure(AHError error, Object tag) {
            this.error = error;
        }

        Result<T> await() throws InterruptedException {
            // Returns once either callback has written a field; assertTrue fails the test if
            // Idle.until gives up first.
            assertTrue(Idle.until(() -> data != null || error != null));
            return this;
        }
    }

    @Test
    public void ipAndDnsAnswersParsedAndMissingKeyFails() throws Exception {
        // The extra key "other" is in the answer to show that only the two expected keys are kept.
        server.answer("{\"ip\":\"127.0.0.1\",\"ipIsp\":\"lo\",\"other\":1}");
        Result<HashMap> ip = new Result<>();
        IPServant.getInstance().getIPInfo("http://webcheck.example/getIpAndIsp", ip);
        HashMap<String, String> expected = new HashMap<>();
        expected.put("ip", "127.0.0.1");
        expected.put("ipIsp", "lo");
        // The map equals exactly {ip, ipIsp}, so "other":1 has been dropped and nothing else
        // added.
        assertEquals(expected, ip.await().data);
        assertEquals("/getIpAndIsp", server.requests.get(0).uri);

        server.answer("{\"dns\":\"127.0.0.53\",\"dnsIsp\":\"lo\"}");
        Result<HashMap> dns = new Result<>();
        DNSServant.getInstance().getDNSInfo("http://webcheck.example/getDnsAndIsp?rand=r1", dns);
        expected.clear();
        expected.put("dns", "127.0.0.53");
        expected.put("dnsIsp", "lo");
        assertEquals(expected, dns.await().data);
        // Index 1 is the DNS call, because the list keeps every request of this test in order; the
        // rand query must arrive unchanged.
        assertEquals("/getDnsAndIsp?rand=r1", server.requests.get(1).uri);

        // A missing key: ApiException -20002, reported to the listener's onFailure.
        server.answer("{\"ip\":\"127.0.0.1\"}");
        ip = new Result<>();
        IPServant.getInstance().getIPInfo("http://webcheck.example/getIpAndIsp", ip);
        assertEquals(-20002, ip.await().error.errorcode);
        server.answer("{\"dnsIsp\":\"lo\"}");
        dns = new Result<>();
        DNSServant.getInstance().getDNSInfo("http://webcheck.example/getDnsAndIsp?rand=r2", dns);
        assertEquals(-20002, dns.await().error.errorcode);
        // A failure leaves data null, so onReceiveData was not called for either broken answer.
        assertTrue(ip.data == null && dns.data == null);
    }

    @Test
    public void statisticalReportPostedAsJson() throws Exception {
        server.answer("{\"returncode\":0}");
        HashMap<String, Object> report = new HashMap<>();
        report.put("domain", "localhost");
        report.put("autohomeSpeed", 1.5);
        // A string, a double and non-ASCII text, so the body check covers number typing and text
        // that must survive encoding.
        report.put("qqSpeed", "获取失败");
        Result<String> result = new Result<>();
        StatisticalServant.getInstance().sendStatisticalRequest("http://webcheck.example/postWebCheckResult", report, result);
        // The listener gets the raw response text, not a parsed object.
        assertEquals("{\"returncode\":0}", result.await().data);

        LocalServer.Request post = server.requests.get(0);
        assertEquals("POST /postWebCheckResult", post.method + " " + post.uri);
        JSONObject body = new JSONObject(post.body);
        // Exactly three keys, so the servant adds no fields of its own to the report.
        assertEquals(3, body.length());
        assertEquals("localhost", body.getString("domain"));
        // The cast requires the value to come back as a Double, and 1.5 must match with zero
        // tolerance.
        assertEquals(1.5, (Double) body.get("autohomeSpeed"), 0);
        assertEquals("获取失败", body.getString("qqSpeed"));
    }
}
