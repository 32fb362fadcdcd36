/*
 * Robolectric tests of how MainActivity picks the page for its WebView: from a "url" extra, from
 * the url parameter of a VIEW link, or from the link itself. They also cover the webPageStyle and
 * noTitle options read from the link, and the back key's walk through WebView history.
 */
package com.xm.questionhelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Records which action bar set-up webPageStyle picked. */
    public static class StyledMainActivity extends MainActivity {
        /**
         * Stays false unless initVipActionBar runs, which only the webPageStyle=1 link is expected
         * to trigger.
         */
        boolean vipActionBar;

        @Override
        protected void initVipActionBar(ActionBar action) {
            vipActionBar = true;
        }
    }

    private static ShadowWebView webOf(MainActivity activity) {
        // The WebView is expected as the first child of web_content.
        FrameLayout container = activity.findViewById(R.id.web_content);
        return shadowOf((WebView) container.getChildAt(0));
    }

    @Test
    public void opensTheUrlExtra() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("url", "https://example.com/page")).setup().get();
        assertEquals("https://example.com/page", webOf(activity).getLastLoadedUrl());
        assertFalse(activity.getNoTitleArgs());
    }

    /** The bare flag between the link's arguments is skipped. */
    @Test
    public void opensTheUrlArgumentOfTheLinkWithItsStyleAndNoTitle() {
        // The url parameter comes last, so its value keeps its own ?a=1: splitting the query on &
        // leaves it whole.
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://example.com/open?webPageStyle=1&flag&noTitle=true&url=https://example.com/q?a=1"));
        StyledMainActivity activity = Robolectric.buildActivity(StyledMainActivity.class, intent).setup().get();
        assertEquals("https://example.com/q?a=1", webOf(activity).getLastLoadedUrl());
        assertTrue(activity.vipActionBar);
        assertTrue(activity.getNoTitleArgs());
    }

    @Test
    public void opensTheLinkItselfAndGoesBackThroughItsHistoryBeforeClosing() {
        // A link with no url parameter loads itself, and without webPageStyle initVipActionBar is
        // not called.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/page"));
        StyledMainActivity activity = Robolectric.buildActivity(StyledMainActivity.class, intent).setup().get();
        ShadowWebView web = webOf(activity);
        assertEquals("https://example.com/page", web.getLastLoadedUrl());
        assertFalse(activity.vipActionBar);
        assertBackGoesThroughTheHistoryBeforeClosing(activity, web);
    }

    /** The back key: the WebView goes back while it can, then the screen closes. */
    static void assertBackGoesThroughTheHistoryBeforeClosing(Activity activity, ShadowWebView web) {
        // Two entries give the WebView exactly one step to go back.
        web.pushEntryToHistory("https://example.com/page");
        web.pushEntryToHistory("https://example.com/next");
        // The first press must call goBack once and keep the screen open.
        activity.onBackPressed();
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(activity.isFinishing());
        // With nothing left to go back to, the next press finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
