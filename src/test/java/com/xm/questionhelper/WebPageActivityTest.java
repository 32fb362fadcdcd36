package com.xm.questionhelper;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.FrameLayout;

import com.xm.questionhelper.jsinterf.WebJsInterf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebPageActivityTest {

    @Test
    public void startsWithItsLayoutAndTheBridge() {
        WebPageActivity activity = Robolectric.setupActivity(WebPageActivity.class);
        FrameLayout container = activity.findViewById(R.id.web_content);
        WebView webView = (WebView) container.getChildAt(0);
        assertTrue(shadowOf(webView).getJavascriptInterface("CWInterface") instanceof WebJsInterf);
        assertNotNull(activity.findViewById(R.id.regist));
        assertNotNull(activity.findViewById(R.id.download_dialog));
    }
}
