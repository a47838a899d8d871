// Stand-in for the host's plug-in record: the plug-in that registers a component.
package com.calbedor.framework.data;

public class ApkEntity {
}
