/*
 * A loading Dialog subclass with a frame-animated image and an optional message, centered in its
 * window. The constructor inflates the layout and looks up the background container, image and
 * text view. The setters then change those views, and each one skips its work if the view was not
 * found. The image animation is started from onWindowFocusChanged rather than during construction.
 */
package com.lannonex.assassin.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannonex.assassin.R;

import app.util.ScreenUtils;

public class LoadingDialog extends Dialog {

    private LinearLayout progressBackground;
    private ImageView progressImage;
    private TextView messageView;
    private Context context;

    public LoadingDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View slitherView = inflater.inflate(R.layout.dialog_loading_progress, null);
        setContentView(slitherView);
        progressBackground = slitherView.findViewById(R.id.ll_progress_bg);
        progressImage = slitherView.findViewById(R.id.iv_progress);
        messageView = slitherView.findViewById(R.id.tv_msg);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (progressImage == null) {
            return;
        }
        // The image background is cast to AnimationDrawable, so the layout must give it a frame
        // animation or this throws ClassCastException. start() is called on every focus change,
        // whether focus is gained or lost.
        AnimationDrawable frameAnim = (AnimationDrawable) progressImage.getBackground();
        if (frameAnim != null) {
            frameAnim.start();
        }

    }

    public void setProgressBackground(int bg){
        if(progressBackground!=null) {
            progressBackground.setBackgroundResource(bg);
        }
    }

    public void setIconSize(){
        if(progressImage!=null) {
            LinearLayout.LayoutParams iconLayoutParams = (LinearLayout.LayoutParams) progressImage.getLayoutParams();
            // Fixes the icon at 17 dp square, converted to pixels by ScreenUtils.dp2px; the cast
            // requires the image's parent to be a LinearLayout.
            iconLayoutParams.width = ScreenUtils.dp2px(17f);
            iconLayoutParams.height = ScreenUtils.dp2px(17f);
            progressImage.setLayoutParams(iconLayoutParams);
        }

    }

    public void setMessage(String msg){
        if(messageView!=null) {
            messageView.setText(msg);
            // Setting a message also makes the text view visible.
            messageView.setVisibility(View.VISIBLE);
        }
    }
}
