/*
 * Activity that shows a single URL in a WebView. Before the base onCreate runs, it parses the
 * launch data string into a map of URL arguments. doInit then picks the URL and page style from
 * the intent extras and that map, sets up the action bar and places the WebView in the layout, and
 * doLoadPage starts the load. Back presses walk the WebView history first, and onDestroy detaches
 * and destroys the WebView.
 */
package com.xm.questionhelper;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.xm.questionhelper.constant.Constants;
import com.xm.questionhelper.util.ContainerUtil;
import com.xm.questionhelper.util.IntentParser;
import com.xm.questionhelper.util.StringUtils;
import com.xm.questionhelper.util.UiUtils;

import java.util.Map;

public class MainActivity extends BaseActivity {

    private Integer mPageStyle = null;
    private String mUrl;


    private FrameLayout mContainer;
    private WebView mWebView;

    private Map<String, String> mUrlArgs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must run before super.onCreate, because the base onCreate calls doInit, and initUrl
        // there reads mUrlArgs.
        initUrlArgs();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void doInit() {
        initUrl(getIntent());
        customActionBar();
        setContentView(R.layout.activity_web_page);

        if (mWebView == null) {
            mWebView = new WebView(this);
            WebSettings settings = mWebView.getSettings();
            settings.setTextZoom(100);
            settings.setAllowUniversalAccessFromFileURLs(false);
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setJavaScriptEnabled(true);
            settings.setUserAgentString("");
            mWebView.setWebChromeClient(new VipChromeClient());
            mWebView.setWebViewClient(new WebViewClient());

        }
        mContainer = findViewById(R.id.web_content);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mContainer.addView(mWebView, lp);
    }

    @Override
    protected void doLoadPage() {
        // Skips the load when the WebView already shows this URL, so a repeated call does not
        // reload the page.
        if (!StringUtils.isEmpty(mUrl) && !StringUtils.equals(mWebView.getUrl(), mUrl)) {
            loadPage();
        }
    }

    void loadPage() {
        String url = getUrl();
        if (StringUtils.isStringUri(url)) {
            mWebView.loadUrl(url);
        }
    }

    protected void customVipAccountActionBar(ActionBar action) {
    }

    protected void initVipAccountActionBar(ActionBar action) {
    }

    protected void initVipActionBar(ActionBar action) {
    }

    public void customActionBar() {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            // initUrl has already set mPageStyle when this runs from doInit, so null is only
            // possible if it is called earlier. For example, style 1 goes to initVipActionBar,
            // while style 0 or null goes to initVipAccountActionBar.
            if (mPageStyle != null && mPageStyle != WebPageStyle.STYLE_VIPACCOUNT) {
                initVipActionBar(actionBar);
            } else {
                initVipAccountActionBar(actionBar);
            }
        }
    }

    public void initUrl(Intent data) {
        // URL precedence: the intent extra first, then the parsed URL argument with the same key,
        // then the whole data string.
        mUrl = data.getStringExtra(Constants.KEY_URL);
        if (StringUtils.isEmpty(mUrl)) {
            if (ContainerUtil.hasData(mUrlArgs) && mUrlArgs.size() > 0) {
                mUrl = mUrlArgs.get(Constants.KEY_URL);
            } else {
                mUrl = data.getDataString();
            }
        }

        if (mUrlArgs.containsKey(Constants.KEY_WEB_PAGE_STYLE)) {
            String strStyle = mUrlArgs.get(Constants.KEY_WEB_PAGE_STYLE);
            // A style argument is parsed only when it is all digits. So "1" gives 1, while "vip"
            // is ignored and the intent extra is used instead, which defaults to STYLE_VIPACCOUNT.
            if (!TextUtils.isEmpty(strStyle) && TextUtils.isDigitsOnly(strStyle)) {
                mPageStyle = Integer.valueOf(strStyle);
            }
        }
        if (mPageStyle == null) {
            mPageStyle = data.getIntExtra(Constants.KEY_WEB_PAGE_STYLE, WebPageStyle.STYLE_VIPACCOUNT);
        }
    }

    public <T> T getUrlArg(String name, Class<T> cls, T defValue) {
        if (ContainerUtil.hasData(mUrlArgs) && mUrlArgs.containsKey(name)) {
            String value = mUrlArgs.get(name);
            // Boolean.valueOf yields true only for "true", ignoring case. Integer.valueOf throws
            // NumberFormatException on non-numeric text. Any other class gets the raw string, and
            // cast throws ClassCastException if the types do not match.
            return cls.cast(cls == Boolean.class ? Boolean.valueOf(value)
                    : cls == Integer.class ? Integer.valueOf(value) : value);
        }
        return defValue;
    }

    public boolean getNoTitleArgs() {
        boolean noTitle = this.getIntent().getBooleanExtra(Constants.KEY_NO_TITLE, false);
        // A true intent extra wins; otherwise the URL argument decides, defaulting to false.
        if (!noTitle) {
            noTitle = getUrlArg(Constants.KEY_NO_TITLE, Boolean.class, Boolean.FALSE);
        }
        return noTitle;
    }

    private void initUrlArgs() {
        String url = getIntent().getDataString();
        if (TextUtils.isEmpty(url)) {
            mUrlArgs = ContainerUtil.createMap(1000);
        } else {
            mUrlArgs = IntentParser.parseUrlArgs(url, null);
        }
    }

    String getUrl() {
        if (!TextUtils.isEmpty(mUrl)) {
            return mUrl;
        }
        return null;
    }

    @Override
    public void onBackPressed() {
        if (UiUtils.isBlank(mWebView)) {
            super.onBackPressed();
        } else if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        if (mContainer != null) {
            mContainer.removeAllViews();
        }
        super.onDestroy();
        // The WebView was already removed from the container above. clearWebView clears its
        // clients before destroy, so no callbacks reach this finishing activity.
        clearWebView();
    }

    public void clearWebView() {
        if (mWebView != null) {
            mWebView.setWebViewClient(null);
            mWebView.setWebChromeClient(null);
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
    }
}
