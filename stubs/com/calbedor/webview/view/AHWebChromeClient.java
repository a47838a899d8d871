// Stand-in for the host's web chrome client: the default WebChromeClient behaviour.
package com.calbedor.webview.view;

import android.webkit.WebChromeClient;

public class AHWebChromeClient extends WebChromeClient {
}
