/*
 * Opens the help and feedback pages the way the host does and checks which URL each embedded
 * CommonBrowserFragment loads, the title it sets, and where its buttons lead. The feedback
 * activity has three modes: the default ask page with its function bar, the history mode opened
 * from its own right button, and the reply mode chosen by the "page_from" extra, which both hide
 * the bar. Every page goes through open(), which idles the main looper so that the fragment and
 * its web view exist before anything is read.
 */
package com.calbedor.plugin.setting.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.calbedor.mainlib.business.ui.commonbrowser.fragment.CommonBrowserFragment;
import com.calbedor.plugin.setting.R;
import com.calbedor.plugin.setting.constant.UrlConstant;
import com.calbedor.plugin.setting.ui.activity.OwnerDetectionSettingActivity;
import com.calbedor.plugin.setting.ui.activity.OwnerOpinionFeedBackActivity;
import com.calbedor.plugin.setting.ui.activity.OwnerSetUpHelpFeedbackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The help & feedback page and the feedback page's modes. */
@RunWith(RobolectricTestRunner.class)
public class HelpFeedbackTest {
    /**
     * The Robolectric application, used to build the explicit intents.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private static <T extends FragmentActivity> T open(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        // Idling runs the fragment transaction and the posted load, so loaded() finds the fragment
        // and its URL.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** The URL the page's CommonBrowserFragment asked its web view to load. */
    private static String loaded(FragmentActivity activity, int container) {
        CommonBrowserFragment fragment =
            (CommonBrowserFragment) activity.getSupportFragmentManager().findFragmentById(container);
        // The fragment's root view is cast to WebView, and the shadow reports the last URL passed
        // to loadUrl.
        return shadowOf((WebView) fragment.getView()).getLastLoadedUrl();
    }

    private static String text(FragmentActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Intent click(FragmentActivity activity, int id) {
        activity.findViewById(id).performClick();
        // Consumes the started intent, so each call returns only this click's intent, or null.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void helpPageLoadsHelpAndOpensDetectionAndFeedback() {
        OwnerSetUpHelpFeedbackActivity help =
            open(OwnerSetUpHelpFeedbackActivity.class, new Intent(app, OwnerSetUpHelpFeedbackActivity.class));
        // The help page embeds its fragment in help_feedback_main_layout and loads the help URL
        // constant.
        assertEquals(UrlConstant.USE_HELP_NEW, loaded(help, R.id.help_feedback_main_layout));
        assertEquals(help.getString(R.string.owner_setup_suggestion), text(help, R.id.navigation_title_TextView));

        Intent detection = click(help, R.id.navigation_right_TextView);
        assertEquals(OwnerDetectionSettingActivity.class.getName(), detection.getComponent().getClassName());

        Intent feedback = click(help, R.id.help_feedback_bottom_layout);
        assertEquals(OwnerOpinionFeedBackActivity.class.getName(), feedback.getComponent().getClassName());
        // The feedback intent carries no extra, so the page opens in ask mode.
        OwnerOpinionFeedBackActivity ask = open(OwnerOpinionFeedBackActivity.class, feedback);
        assertEquals(UrlConstant.USER_ASK_PAGE, loaded(ask, R.id.feedback_main_layout));
        assertEquals(ask.getString(R.string.opinion_feedback), text(ask, R.id.navigation_title_TextView));
        // Only ask mode shows the function bar.
        assertEquals(View.VISIBLE, ask.findViewById(R.id.function_layout).getVisibility());

        help.findViewById(R.id.comment_back_TextView).performClick();
        assertTrue(help.isFinishing());
    }

    @Test
    public void feedbackHistoryAndReplyModesHideTheFunctionBar() {
        OwnerOpinionFeedBackActivity ask =
            open(OwnerOpinionFeedBackActivity.class, new Intent(app, OwnerOpinionFeedBackActivity.class));
        // The history button reopens the same activity. Its intent's extras select history mode,
        // as the next page's URL and title show.
        Intent historyIntent = click(ask, R.id.navigation_right_TextView);
        assertEquals(OwnerOpinionFeedBackActivity.class.getName(), historyIntent.getComponent().getClassName());

        OwnerOpinionFeedBackActivity history = open(OwnerOpinionFeedBackActivity.class, historyIntent);
        assertEquals(UrlConstant.USER_ANSWER, loaded(history, R.id.feedback_main_layout));
        assertEquals(history.getString(R.string.feedback_label_history), text(history, R.id.navigation_title_TextView));
        // In history mode the function bar is hidden.
        assertEquals(View.GONE, history.findViewById(R.id.function_layout).getVisibility());

        // The reply mode is reached only through this extra; the test checks its title and the
        // hidden bar, not its URL.
        Intent replyIntent = new Intent(app, OwnerOpinionFeedBackActivity.class)
            .putExtra("page_from", OwnerOpinionFeedBackActivity.PageFrom.HISTORY_FEED_BACK_REPLAY);
        OwnerOpinionFeedBackActivity reply = open(OwnerOpinionFeedBackActivity.class, replyIntent);
        assertEquals(reply.getString(R.string.replay), text(reply, R.id.navigation_title_TextView));
        assertEquals(View.GONE, reply.findViewById(R.id.function_layout).getVisibility());

        history.findViewById(R.id.comment_back_TextView).performClick();
        // The back text view finishes the activity.
        assertTrue(history.isFinishing());
    }
}
