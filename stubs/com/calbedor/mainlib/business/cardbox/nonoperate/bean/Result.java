// Stand-in for the host's request result bean: return code (0 = success) and server message.
package com.calbedor.mainlib.business.cardbox.nonoperate.bean;

public class Result {
    public int returncode;
    public String message;
}
