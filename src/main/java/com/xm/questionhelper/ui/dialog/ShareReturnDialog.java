/*
 * Centered dialog that shows a single image view (qr_img_iv). Tapping the image, touching outside
 * or pressing back dismisses it. onCreate follows the usual order: drop the title bar, inflate
 * once, set the content, then size the window.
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
import android.widget.ImageView;

import com.xm.questionhelper.R;

public class ShareReturnDialog extends Dialog {

    private View mDialogView;
    private Context mContext;

    private View.OnClickListener mClickListener = new ClickListener();

    private ImageView qrImgView;

    public ShareReturnDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    public ShareReturnDialog(@NonNull Context context) {
        this(context, R.style.DefaultDialog);
    }

    private void init(Context context) {
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestFeature has to run before setContentView, or Android throws.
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
        // The null check keeps the view from being inflated twice if onCreate runs again.
        if (mDialogView == null) {
            mDialogView = View.inflate(mContext, R.layout.dialog_share_return, null);
            qrImgView = mDialogView.findViewById(R.id.qr_img_iv);
            qrImgView.setOnClickListener(mClickListener);
        }
    }

    private void initWindow() {
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        int dialogWidth = window.getWindowManager().getDefaultDisplay().getWidth();
        int screenHeight = window.getWindowManager().getDefaultDisplay().getHeight();
        // Takes four-fifths of the display width and two-thirds of its height, with integer
        // division. A 1080×1920 display gives a dialog of 864×1280 px.
        lp.width = dialogWidth * 4 / 5;
        lp.height = screenHeight * 2 / 3;

        lp.gravity = Gravity.CENTER;
        lp.alpha = 1f;
        window.setAttributes(lp);
        onWindowAttributesChanged(lp);
    }

    private class ClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Only the image has this listener, so the single case covers every click it receives.
            switch (v.getId()) {
                case R.id.qr_img_iv:
                    dismiss();
                    break;
            }
        }
    }

}
