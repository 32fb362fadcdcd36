/*
 * Bottom-anchored sheet that offers WeChat chat, WeChat Moments and Weibo as share targets, plus a
 * cancel button. Sharing goes through a ShareMvpPresenter supplied with setSharePresenter,
 * together with the ShareInfoBean given to the constructor. If no presenter is set, tapping a
 * target only dismisses the dialog. The window spans the full width, its height is capped at
 * two-thirds of the screen, and it uses the dialogstyle animation.
 */
package com.xm.questionhelper.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.xm.questionhelper.R;
import com.xm.questionhelper.data.bean.ShareInfoBean;
import com.xm.questionhelper.presenter.ShareMvpPresenter;
import com.xm.questionhelper.util.UiUtils;

public class ShareDialog extends Dialog {

    private View mDialogView;
    private Context mContext;

    private TextView wxImTv, wxCircleTv, cancelTv, weiboTv;

    /**
     * Created with the dialog, so it already exists when initView attaches it to the four text
     * views.
     */
    private View.OnClickListener mClickListener = new ClickListener();

    private ShareInfoBean mShareInfoBean;

    private ShareMvpPresenter mSharePresenter;

    public ShareDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    public ShareDialog(@NonNull Context context) {
        this(context, R.style.DefaultDialog);
    }

    /**
     * Only this constructor sets mShareInfoBean. With the others it stays null and is passed to
     * the presenter as null.
     */
    public ShareDialog(@NonNull Context context, ShareInfoBean shareInfo){
        this(context, R.style.DefaultDialog);
        this.mShareInfoBean = shareInfo;
    }

    private void init(Context context) {
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestFeature must run before setContentView, or Android throws.
        Window window = this.getWindow();
        //去掉标题栏
        window.requestFeature(Window.FEATURE_NO_TITLE);

        initView();

        this.setContentView(mDialogView);
        initWindow();

        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }

    private void initView() {
        // Inflation and listener wiring happen only once per dialog instance.
        if (mDialogView == null) {
            mDialogView = View.inflate(mContext, R.layout.dialog_share, null);
            wxImTv = mDialogView.findViewById(R.id.wx_im_tv);
            wxCircleTv = mDialogView.findViewById(R.id.wx_circle_tv);
            cancelTv = mDialogView.findViewById(R.id.cancel_tv);
            weiboTv = mDialogView.findViewById(R.id.weibo_tv);

            wxImTv.setOnClickListener(mClickListener);
            wxCircleTv.setOnClickListener(mClickListener);
            weiboTv.setOnClickListener(mClickListener);
            cancelTv.setOnClickListener(mClickListener);
        }
    }

    private void initWindow() {
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        int dialogWidth = window.getWindowManager().getDefaultDisplay().getWidth();
        int screenHeight = window.getWindowManager().getDefaultDisplay().getHeight();
        lp.width = dialogWidth;

        // Height is 0 + 125dp. The cap applies only on a very short screen: a 1920 px screen caps
        // at 1920 * 2 / 3 = 1280 px, far above 125dp, which is 375 px at 3x density.
        int dialogHeight = measureBottomHeight() + measureContentHeight(dialogWidth);

        if (dialogHeight > screenHeight * 2 / 3) {
            dialogHeight = screenHeight * 2 / 3;
        }
        lp.height = dialogHeight;
        lp.gravity = Gravity.BOTTOM;
        lp.alpha = 1f;
        window.setAttributes(lp);
        // Sets the enter and exit animation for the bottom sheet.
        window.setWindowAnimations(R.style.dialogstyle);
        onWindowAttributesChanged(lp);
    }

    protected int measureContentHeight(int dialogWidth) {
        return UiUtils.dp2px(mContext,125);
    }

    private int measureBottomHeight() {
        return 0;
    }

    private class ClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Each share runs before dismiss, so the presenter is called while the dialog is still
            // showing.
            switch (v.getId()) {
                case R.id.cancel_tv:
                    dismiss();
                    break;
                case R.id.weibo_tv:
                    shareToWeibo();
                    dismiss();
                    break;
                case  R.id.wx_circle_tv:
                    // Timeline posts to WeChat Moments, and Session, below, sends to a chat. Both
                    // are WeChat SDK scene constants.
                    shareToWX(SendMessageToWX.Req.WXSceneTimeline);
                    dismiss();
                    break;
                case R.id.wx_im_tv:
                    shareToWX(SendMessageToWX.Req.WXSceneSession);
                    dismiss();
                    break;
            }
        }
    }

    /**
     * Does nothing without a presenter. The scene, the bean and the flag true are passed through
     * unchanged.
     */
    private void shareToWX(int wxScene){
        if (mSharePresenter != null){
            mSharePresenter.shareToWeiXin(wxScene, mShareInfoBean, true);
        }
    }

    private void shareToWeibo(){
        if (mSharePresenter != null){
            mSharePresenter.shareToWeibo(mShareInfoBean);
        }
    }

    /**
     * Can be called after show, as long as it happens before the user taps a share target.
     */
    public void setSharePresenter(ShareMvpPresenter shareMvpPresenter){
        this.mSharePresenter = shareMvpPresenter;
    }

    private void toast(String msg){
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }
}
