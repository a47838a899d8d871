// Stand-in for the host app's network library: a response that could not be turned into data.
package com.calbedor.mainlib.common.net;

public class ApiException extends Exception {
    public final int code;

    public ApiException(int code, String msg, Throwable cause) {
        super(msg, cause);
        this.code = code;
    }
}
