// Stand-in for the host app's network library: checks a raw response body before it is parsed.
package com.calbedor.net.datachecker;

public interface IDataChecker {
    CheckerResult checkData(String body);
}
