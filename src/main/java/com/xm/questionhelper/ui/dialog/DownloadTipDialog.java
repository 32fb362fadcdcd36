/*
 * Shows a centered confirmation dialog with cancel and download buttons and reports the choice
 * through DownloadDialogCallback. onCreate inflates the layout once, sets it as the content, then
 * sizes the window. Either button calls the matching callback method and then dismisses the
 * dialog. Touching outside the dialog or pressing back only cancels it and calls neither callback
 * method.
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

import com.xm.questionhelper.R;
import com.xm.questionhelper.util.UiUtils;

public class DownloadTipDialog extends Dialog {

    private View mDialogView;
    private Context mContext;
    private DownloadDialogCallback mDownloadDialogCallback;

    public DownloadTipDialog(@NonNull Context context, DownloadDialogCallback downloadDialogCallback) {
        this(context, R.style.DefaultDialog);
        mDownloadDialogCallback = downloadDialogCallback;
    }

    /**
     * Leaves mDownloadDialogCallback null. The callback constructor chains here and assigns it
     * afterwards.
     */
    public DownloadTipDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestFeature has to come before setContentView, or Android throws; that is why it runs
        // ahead of initView.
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
        // The null check means the layout is inflated and wired only once, even if onCreate runs
        // again.
        if (mDialogView == null) {
            mDialogView = View.inflate(mContext, R.layout.dialog_download_tip, null);
            View.OnClickListener clickListener = new ClickListener();
            mDialogView.findViewById(R.id.cancel).setOnClickListener(clickListener);
            mDialogView.findViewById(R.id.download).setOnClickListener(clickListener);
        }
    }

    private void initWindow() {
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();

        // Width is 90% of the display width, with integer division: 1080 px gives 1080 * 9 / 10 =
        // 972 px. Height is a fixed 176dp.
        int dialogWidth = window.getWindowManager().getDefaultDisplay().getWidth();
        dialogWidth = dialogWidth * 9 / 10;

        lp.width = dialogWidth;
        lp.height = UiUtils.dp2px(mContext, 176);
        lp.gravity = Gravity.CENTER;
        lp.alpha = 1f;
        window.setAttributes(lp);
        onWindowAttributesChanged(lp);
    }

    /**
     * Returns a fixed 180dp and ignores dialogWidth.
     */
    protected int measureContentHeight(int dialogWidth) {
        return UiUtils.dp2px(mContext, 180);
    }

    private int measureBottomHeight() {
        return 0;
    }

    private class ClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Taps on any other view id do nothing.
            switch (v.getId()) {
                case R.id.cancel:
                    mDownloadDialogCallback.onCancel();
                    dismiss();
                    break;
                case R.id.download:
                    mDownloadDialogCallback.onDownload();
                    dismiss();
                    break;
            }
        }
    }


    public interface DownloadDialogCallback {
        void onCancel();

        void onDownload();
    }
}
