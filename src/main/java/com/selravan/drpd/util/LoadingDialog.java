/*
 * Builds one progress dialog with a message line from a layout at construction, then lets callers
 * show, dismiss and relabel it. isShowing reports a flag the class keeps rather than querying the
 * dialog.
 */
package com.selravan.drpd.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selravan.drpd.R;

public class LoadingDialog {
    private Context context;
    private View layout;
    private Dialog loadingDlg;
    private TextView messageTxt;
    private boolean isShowing = false;

    public LoadingDialog(Context ctx) {
        this.context = ctx;
        init();
    }

    private void init() {
        this.layout = LayoutInflater.from(this.context).inflate(R.layout.loading_layout, null);
        this.messageTxt = this.layout.findViewById(R.id.message);
        try {
            ProgressBar progressView = this.layout.findViewById(R.id.progress_view);
            if (progressView != null) {
                // Tints the spinner by multiplying its drawable colors; any failure here is
                // ignored so the dialog is still built.
                progressView.getIndeterminateDrawable().setColorFilter(Color.parseColor("#C51800"), PorterDuff.Mode.MULTIPLY);
            }
        } catch (Exception e) {
        }
        this.loadingDlg = new Dialog(this.context, R.style.addialog);
        // Clears the flag when the dialog closes without going through dismiss(), such as a
        // cancel, so isShowing stays accurate.
        this.loadingDlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
                LoadingDialog.this.isShowing = false;
            }
        });
        // The MATCH_PARENT values are replaced below by a fixed 100dp width and height.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.width = ToolsUtil.dip2px(this.context, 100.0f);
        layoutParams.height = ToolsUtil.dip2px(this.context, 100.0f);
        this.loadingDlg.setContentView(this.layout, layoutParams);
        // Touches outside the dialog do not close it until setCanceledOnTouchOutside(true) is
        // called.
        this.loadingDlg.setCanceledOnTouchOutside(false);
    }

    public boolean isShowing() {
        return this.isShowing;
    }

    public void setCanceledOnTouchOutside(boolean iscancel) {
        this.loadingDlg.setCanceledOnTouchOutside(iscancel);
    }

    public void setMessage(String msg) {
        // Replaces the message text; it can be called before or while the dialog is showing since
        // the view exists from construction.
        this.messageTxt.setText(msg);
    }

    public void show() {
        this.isShowing = true;
        this.loadingDlg.show();
    }

    public void dismiss() {
        this.isShowing = false;
        this.loadingDlg.dismiss();
    }
}
