// Stand-in for the host app's network library: what a failed request reports.
package com.calbedor.net.error;

public class AHError {
    public EErrorType errorType;
    public int errorcode;
    public String errorMsg;

    public AHError(EErrorType errorType, int errorcode, String errorMsg) {
        this.errorType = errorType;
        this.errorcode = errorcode;
        this.errorMsg = errorMsg;
    }
}
