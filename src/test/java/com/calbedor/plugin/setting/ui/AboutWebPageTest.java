/*
 * Opens OwnerSubDetailAboutActivity with different pageTo values, both directly and through the
 * intents that the about page's rows start, and checks which URL its AHBaseWebView loads. The last
 * test then drives the page's WebViewClient callbacks by hand to check the dial and refresh links
 * and the error layout. Loaded URLs are read from the shadow's last loaded URL, so each check sees
 * only the most recent load.
 */
package com.calbedor.plugin.setting.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calbedor.mainlib.business.setting.PrivacyPolicyManager;
import com.calbedor.mainlib.common.view.AHBaseWebView;
import com.calbedor.plugin.setting.R;
import com.calbedor.plugin.setting.constant.UrlConstant;
import com.calbedor.plugin.setting.ui.activity.OwnerSubDetailAboutActivity;
import com.calbedor.plugin.setting.ui.activity.OwnerSubDetailActivity;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The about web pages (OwnerSubDetailAboutActivity) and their web client. */
@RunWith(RobolectricTestRunner.class)
public class AboutWebPageTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static Activity open(Intent intent) {
        // The main looper is idled after setup so loads posted during setup have been recorded.
        Activity activity = Robolectric.buildActivity(OwnerSubDetailAboutActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private Activity open(int pageTo) {
        return open(new Intent(app, OwnerSubDetailAboutActivity.class).putExtra("pageTo", pageTo));
    }

    private static WebView webView(Activity activity) {
        return activity.findViewById(R.id.owner_webview_ahwebview);
    }

    private static String loaded(Activity activity) {
        return shadowOf(webView(activity)).getLastLoadedUrl();
    }

    @Test
    public void aboutRowsOpenTheirWebPages() {
        Intent about = new Intent(app, OwnerSubDetailActivity.class).putExtra("pageTo", 4);
        Activity aboutPage = Robolectric.buildActivity(OwnerSubDetailActivity.class, about).setup().get();
        ShadowLooper.idleMainLooper();
        int[] rows = {R.id.owner_setup_about_introduction, R.id.owner_setup_about_lawstatement,
            R.id.owner_setup_about_privacy, R.id.owner_setup_about_license};
        // The pageTo for each row, in the same order as rows and urls.
        int[] pages = {1, 3, 8, 9};
        // URLs are compared by suffix, so relative paths match whatever the page puts in front of
        // them.
        String[] urls = {UrlConstant.INTRODUCTION, "/static/legalDeclaration.html",
            PrivacyPolicyManager.getInstance().getCurrentUri(), "/static/autolicense/index.html"};
        for (int i = 0; i < rows.length; i++) {
            aboutPage.findViewById(rows[i]).performClick();
            Intent started = shadowOf(aboutPage).getNextStartedActivity();
            assertEquals(OwnerSubDetailAboutActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(pages[i], started.getIntExtra("pageTo", 0));

            Activity page = open(started);
            // Each of these pages has exactly one pager page, and the bottom bar is hidden.
            assertEquals(1, ((ViewPager) page.findViewById(R.id.ownersubdetailabout_main_pager)).getAdapter().getCount());
            assertTrue(loaded(page), loaded(page).endsWith(urls[i]));
            assertEquals(View.GONE, page.findViewById(R.id.ownersubdetailabout_main_bottom).getVisibility());
            assertEquals(View.GONE, page.findViewById(R.id.ownersubdetailabout_main_bottom_seg).getVisibility());
            // The return button must finish the page.
            page.findViewById(R.id.ownersubdetailabout_main_return).performClick();
            assertTrue(page.isFinishing());
        }
    }

    @Test
    public void helpPageLoadsUseHelp_andOtherPageToShowsNoPage() {
        // pageTo 2 loads the help URL in full.
        assertEquals("http://app.api.carportal.example/autov5.7.0/html/usehelp_android.json", loaded(open(2)));
        // pageTo 0 and 4 give an empty pager and no web view in the layout.
        for (int pageTo : new int[] {0, 4}) {
            Activity page = open(pageTo);
            assertEquals(0, ((ViewPager) page.findViewById(R.id.ownersubdetailabout_main_pager)).getAdapter().getCount());
            assertNull(webView(page));
        }
    }

    @Test
    public void webClientDialsDealerReloadsOnRefreshLeavesOtherLinksAndShowsLoadError() throws Exception {
        Activity page = open(1);
        WebView web = webView(page);
        WebViewClient client = shadowOf(web).getWebViewClient();

        assertTrue(client.shouldOverrideUrlLoading(web, "dealertel:01012345678"));
        Intent call = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel://01012345678", call.getDataString());

        // Ordinary links are left to the WebView and start nothing.
        assertFalse(client.shouldOverrideUrlLoading(web, "https://www.carportal.example/news"));
        assertNull(shadowOf(page).getNextStartedActivity());

        // mErrorLayout is a private field of AHWebViewClient, so it is read by reflection.
        Field field = AHBaseWebView.AHWebViewClient.class.getDeclaredField("mErrorLayout");
        field.setAccessible(true);
        AHBaseWebView.ErrorLayout error = (AHBaseWebView.ErrorLayout) field.get(client);
        // While a page is loading, the web view is hidden.
        client.onPageStarted(web, UrlConstant.INTRODUCTION, null);
        assertEquals(View.GONE, web.getVisibility());
        // After an error and then a finish, the error layout shows type 1 and the web view is
        // visible again.
        client.onReceivedError(web, -2, "net error", UrlConstant.INTRODUCTION);
        client.onPageFinished(web, UrlConstant.INTRODUCTION);
        assertEquals(1, error.getErrorType());
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(View.VISIBLE, web.getVisibility());
        // The last loaded URL is empty at this point, so the refresh check below sees a new load.
        assertEquals("", loaded(page));

        // appevent:refresh is consumed and reloads the introduction URL.
        assertTrue(client.shouldOverrideUrlLoading(web, "appevent:refresh"));
        assertEquals(UrlConstant.INTRODUCTION, loaded(page));
        client.onPageStarted(web, UrlConstant.INTRODUCTION, null);
        client.onPageFinished(web, UrlConstant.INTRODUCTION);
        // A clean start-and-finish cycle hides the error layout again.
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(View.VISIBLE, web.getVisibility());
    }
}
