package com.calbedor.plugin.setting.util.useragentutils;

import eu.bitwalker.useragentutils.Version;

/**
 * Retrieve version information for a browser.
 *
 */
interface VersionFetcher {
    /**
     * Returns the browser version read from the given user-agent string.
     */
    public Version version(String userAgent);
}
