/*
 * Shows a centered confirmation dialog for one download task, with the task's icon, its app name
 * and fixed version and developer texts. The confirm and cancel buttons each call the callback and
 * then dismiss. A back press or an outside touch goes through cancel(), which also reports
 * onCancel. show() reports onShow once the dialog is up, and onStart sizes and dims the window
 * every time the dialog starts.
 */
package com.dorvevex.sdk.download;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvevex.sdk.ad.AbstractDownloadTask;
import com.xyz.sdk.e.common.IImageLoader;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.core.R;
import com.xyz.sdk.engine.utils.IDensityUtils;

public class DownloadConfirmDialog extends Dialog implements View.OnClickListener {

    private AbstractDownloadTask task;
    private TextView confirmButton;
    private TextView cancelButton;
    private Context context;
    private DownloadConfirmCallback callback;

    public DownloadConfirmDialog(Context context,AbstractDownloadTask task, DownloadConfirmCallback callback) {
        super(context, R.style.DownloadConfirmDialogFullScreen);

        this.context = context;
        this.callback = callback;
        this.task = task;

        // Android requires window features to be requested before content is set, so this call
        // must stay ahead of initViews().
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // An outside touch cancels the dialog, so it reaches cancel() below and reports onCancel.
        setCanceledOnTouchOutside(true);

        initViews();
    }

    private void initViews() {
        setContentView(R.layout.xm_download_confirm_dialog);
        confirmButton=findViewById(R.id.tv_download_confirm);
        confirmButton.setOnClickListener(this);

        cancelButton=findViewById(R.id.tv_download_cancel);
        cancelButton.setOnClickListener(this);

        ImageView icon=findViewById(R.id.iv_app_icon);

        // A null or empty icon URL uses the bundled default icon and never calls the image loader.
        if(!TextUtils.isEmpty(task.getIconUrl())){
            CM.use(IImageLoader.class).loadImage(context, icon, task.getIconUrl(), 0, 0, 0);
        }else{
            icon.setImageResource(R.drawable.xm_default_app_icon);
        }

        TextView appName =findViewById(R.id.tv_app_name);

        // A missing app name shows a fixed placeholder title instead.
        if(TextUtils.isEmpty(task.getAppName())){
            appName.setText("应用详情");
        }else{
            appName.setText(task.getAppName());
        }

        TextView appVersion =findViewById(R.id.tv_app_version);
        appVersion.setText("版本号：暂无");

        TextView appDeveloper =findViewById(R.id.tv_app_developer);
        appDeveloper.setText("开发者：补充中，可于应用官网查看");
    }

    /**
     * The cancel button calls dismiss() rather than cancel(), so this method does not run for it
     * and onCancel is reported once for that path.
     */
    @Override
    public void cancel() {
        super.cancel();
        Log.d("Shelter", "DownloadApkConfirmDialog cancel()");
        if (callback!=null){
            callback.onCancel();
        }

    }

    @Override
    public void onClick(View v) {
        // Buttons are matched by identity against the views found in initViews(); a click on any
        // other view does nothing.
        if(v==confirmButton){
            Log.d("Shelter", "DownloadApkConfirmDialog onClick() 确认下载");
            if (callback!=null){
                callback.onConfirm();
            }
            dismiss();
        }else if(v==cancelButton){
            Log.d("Shelter", "DownloadApkConfirmDialog onClick() 取消下载");
            if (callback!=null){
                callback.onCancel();
            }
            dismiss();
        }
    }

    @Override
    protected void onStart() {
        // The width and height are set explicitly, 321 by 285 dp converted for this context, so
        // the window does not size itself to the layout.
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = CM.use(IDensityUtils.class).dp2px(context, 321);
        lp.height = CM.use(IDensityUtils.class).dp2px(context, 285);

        // set position
        lp.gravity = Gravity.CENTER;

        // set dim amount
        lp.dimAmount = 0.5f;
        window.setAttributes(lp);
        // The listener is set again on every start and replaces the previous one; on show it
        // clears the window animations, and any failure there is ignored.
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                try {
                    getWindow().setWindowAnimations(0);
                } catch (Throwable ignore){

                }
            }
        });
    }

    @Override
    public void show() {
        // If super.show() throws, onShow is never reported, so the callback only hears about
        // dialogs whose show() returned.
        super.show();
        if (callback!=null){
            callback.onShow();
        }
    }
}
