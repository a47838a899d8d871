/*
 * Runs TraceInfoUtil against the device's real ping program: it pings loopback, traces both by
 * address and by name, and checks that an unresolvable name gives empty results. Its private
 * parseIpFromPing is called through reflection with joined ping output from a hop that did not
 * answer.
 */
package com.calbedor.plugin.setting.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;

/** The trace built from the real ping program: hop by hop until the target itself answers. */
@RunWith(RobolectricTestRunner.class)
public class TraceInfoUtilTest {
    /**
     * The shared instance from getInstance is used for every call.
     */
    private final TraceInfoUtil util = TraceInfoUtil.getInstance();

    @Test
    public void traceStopsAtTargetAddressReadFromPing() {
        // A reachable host returns ping's own output, including the resolved address and a
        // round-trip time.
        assertTrue(util.printPing("127.0.0.1").matches("PING 127\\.0\\.0\\.1 \\(127\\.0\\.0\\.1\\).*time=.*"));
        // The target's address comes from the ping output ("localhost" → 127.0.0.1); the first hop
        // already is the target, so the trace ends with that one hop instead of running 30.
        for (String host : new String[]{"127.0.0.1", "localhost"}) {
            String trace = util.printTrace(30, host);
            // Expects only the header and one hop line; a second hop line would mean the trace did
            // not stop at the target.
            assertTrue(trace, trace.matches("Trace （" + host + "）\n1、127\\.0\\.0\\.1  [0-9.E-]+ms\n"));
        }
    }

    @Test
    public void hopThatDoesNotAnswerIsNotTakenForTheTarget() throws Exception {
        // ping's lines as launchPing joins them when the packet's TTL runs out at a silent router
        String silent = "PING 192.0.2.7 (192.0.2.7) 56(84) bytes of data.--- 192.0.2.7 ping statistics ---"
                + "1 packets transmitted, 0 received, 100% packet loss, time 0ms";
        // The parser is private, so it is reached by reflection; renaming it breaks this test.
        Method hop = TraceInfoUtil.class.getDeclaredMethod("parseIpFromPing", String.class);
        hop.setAccessible(true);
        // Output with no reply line yields an empty address, so that hop is not mistaken for the
        // target.
        assertEquals("", hop.invoke(util, silent));
    }

    @Test
    public void unresolvableNameGivesEmptyResult() {
        // A name that does not resolve gives an empty ping result and a trace with only its
        // header.
        assertEquals("", util.printPing("no-such-host.invalid"));
        assertEquals("Trace （no-such-host.invalid）\n", util.printTrace(30, "no-such-host.invalid"));
    }
}
