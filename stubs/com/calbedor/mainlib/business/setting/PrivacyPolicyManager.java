// Stand-in for the host's privacy-policy manager: the URL of the current privacy-policy page.
package com.calbedor.mainlib.business.setting;

public class PrivacyPolicyManager {
    private static final PrivacyPolicyManager INSTANCE = new PrivacyPolicyManager();
    private final String currentUri = "https://app.example/privacy/index.html";

    public static PrivacyPolicyManager getInstance() {
        return INSTANCE;
    }

    public String getCurrentUri() {
        return currentUri;
    }
}
