/*
 * Shows the screen WeChat opens when the user comes back from a share and relays the share result.
 * initParams takes the share bean that WxApiHelper.shareToWeiXin stored in the application's
 * parameter map and removes it, so each stored share is read once; with no bean the activity
 * finishes. Otherwise it gets the stored presenter and API helper, building a new helper if none
 * is stored, and passes the launching intent to the SDK, which calls back onResp. onResp reports
 * success or failure to the presenter. initParams must run before initUI, because initUI reads the
 * bean it loads.
 */
package com.xm.questionhelper.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.xm.questionhelper.R;
import com.xm.questionhelper.application.TopApplication;
import com.xm.questionhelper.constant.ParamConstants;
import com.xm.questionhelper.data.bean.ShareInfoBean;
import com.xm.questionhelper.presenter.WebPagePresenter;
import com.xm.questionhelper.util.BitmapUtils;
import com.xm.questionhelper.util.SystemUtils;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Assigned only in initParams, and only when a share bean was found and the helper lookup did
     * not throw.
     */
    private IWXAPI api;

    // 页面展示的分享文本信息
    private TextView mInfoTv;
    // 进入并下载链接APK的按钮
    private Button mEnterBtn;
    // 分享的图标
    private ImageView mImageView;

    private ShareInfoBean mShareInfoBean;
    private WebPagePresenter mPagePresenter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.entry);

        initParams();
        initUI();
    }

    // 提取分享信息和页面presenter，并处理微信回调
    private void initParams() {
        // Removing the bean right after reading it means a later launch with no new share finds
        // null and closes.
        mShareInfoBean = (ShareInfoBean) TopApplication.getApplication().getParam(ParamConstants.SHARE_BEAN_INFO);
        if (mShareInfoBean == null) {
            // finish() does not stop onCreate, so initUI still runs; that is why initUI checks the
            // bean for null.
            finish();
        } else {
            TopApplication.getApplication().removeParam(ParamConstants.SHARE_BEAN_INFO);
            mPagePresenter = (WebPagePresenter) TopApplication.getApplication().getParam(ParamConstants.WEB_PAGE_PRESENTER);

            try {
                WxApiHelper helper = (WxApiHelper) TopApplication.getApplication().getParam(ParamConstants.WX_API_HELPER);
                if (helper == null) {
                    // The fallback helper passes false for shareGroup, and its constructor
                    // registers the app before getWxApi is called.
                    helper = new WxApiHelper(this, false);
                }
                api = helper.getWxApi();
                // The SDK reads the intent and calls back onReq or onResp on this activity.
                api.handleIntent(getIntent(), this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void initUI() {
        mInfoTv = findViewById(R.id.share_info_tv);
        mEnterBtn = findViewById(R.id.enter_btn);

        if (mShareInfoBean != null && mShareInfoBean.getExtInfo() != null) {
            // For example, a name "Math" and a group "Grade3" give "Math:Grade3", which is put
            // into the share_return_tip string.
            String channelInfo = mShareInfoBean.getExtInfo().getName() + ":" + mShareInfoBean.getExtInfo().getGroup();
            mInfoTv.setText(getResources().getString(R.string.share_return_tip, channelInfo));

            mImageView = findViewById(R.id.share_icon);
            BitmapUtils.loadWebImage(mShareInfoBean.getIconUrl(), mImageView);

            // The listener is attached only when the bean and its extInfo exist, so enterChannel
            // can read them without null checks.
            mEnterBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    enterChannel();
                }
            });
        }
    }

    private void enterChannel() {
        SystemUtils.openOrDownloadApk(WXEntryActivity.this, mShareInfoBean.getExtInfo().getAppInfo());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newer intent rather than the first
        // launch intent.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Any other error code reaches the default branch and changes nothing, so the activity
        // stays open.
        switch (resp.errCode) {
        case BaseResp.ErrCode.ERR_OK:
            // On success the activity is not finished and stays on the info page; the toast and
            // callback happen only if a presenter was stored.
            if (mPagePresenter != null) {
                Toast.makeText(WXEntryActivity.this, "分享到微信成功", Toast.LENGTH_SHORT).show();
                // 表示发送成功
                mPagePresenter.shareAppSuccess();
            }
            break;
        case BaseResp.ErrCode.ERR_USER_CANCEL:
        case BaseResp.ErrCode.ERR_AUTH_DENIED:
        case BaseResp.ErrCode.ERR_UNSUPPORT:
            if (mPagePresenter != null) {
                mPagePresenter.shareAppFail();
            }
            // Cancel, denied auth and unsupported requests all close the page, whether or not a
            // presenter exists.
            finish();
            break;
        default:
            break;
        }
    }

    private void goToGetMsg() {
        finish();
    }

    private void goToShowMsg(ShowMessageFromWX.Req showReq) {
        WXMediaMessage wxMsg = showReq.message;
        // The cast requires the message to carry a WXAppExtendObject; any other media type throws
        // ClassCastException here.
        WXAppExtendObject obj = (WXAppExtendObject) wxMsg.mediaObject;

        StringBuffer msg = new StringBuffer(); // 组织一个待显示的消息内容
        msg.append("description: ");
        msg.append(wxMsg.description);
        msg.append("\n");
        msg.append("extInfo: ");
        msg.append(obj.extInfo);
        msg.append("\n");
        msg.append("filePath: ");
        msg.append(obj.filePath);

        finish();
    }
}
