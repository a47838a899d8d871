// Stand-in for the host app's network library: where a response came from (this rebuild only fetches from the network).
package com.calbedor.net.core;

public enum EDataFrom { FromNet }
