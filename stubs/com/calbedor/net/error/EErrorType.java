// Stand-in for the host app's network library: the kind of a failed request.
package com.calbedor.net.error;

public enum EErrorType {
    NET_NATIVE_NETWORK_ERROR, NET_NATIVE_TIMEOUT_ERROR, NET_SERVER_ERROR, NET_PARSE_ERROR, NET_DATA_CHECK_ERROR, NET_UNKNOWN_ERROR
}
