/*
 * Presents a non-cancelable agreement dialog with links to the service terms and privacy policy
 * plus agree and disagree actions, and reports the choice through PrivacyActionListener. The
 * constructor builds the rounded content view, binds click handlers and sizes the window. show
 * adds guards so the dialog appears only over a live activity. Agreeing first plays a tick
 * animation and calls onAgree only when it finishes.
 */
package com.lannonex.assassin.module.splash.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lannonex.assassin.R;
import com.lannonex.assassin.common.net.ApiUrls;
import com.lannonex.assassin.module.splash.ui.TickView;
import com.lannonex.assassin.ui.ThrottledClickListener;
import com.lannonex.assassin.util.Navigator;

import app.util.ActivityUtils;
import app.core.lib.common.ui.util.DensityUtils;
import app.util.ScreenUtils;

import org.jetbrains.annotations.NotNull;

public class PrivacyPolicyDialog extends Dialog {

    private FrameLayout agreeLayout;
    private TextView serviceAgreementView;
    private TextView privacyPolicyView;
    private TextView disagreeView;
    private Context context;
    /**
     * May be null, in which case both choices are dropped. It is read at click time, so it can be
     * set after construction.
     */
    private PrivacyActionListener listener;
    private TickView tickView;

    public PrivacyPolicyDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    @Override
    public void show() {
        // Skips showing when the context reports destroyed, when the dialog is already visible, or
        // when no unfinished activity is found; adding a dialog window over a finishing activity
        // otherwise fails with a bad-token error.
        if (!ActivityUtils.isDestroyed(getContext()) && !isShowing()) {
            Activity topActivity = ActivityUtils.getActivity(getContext());
            if (topActivity != null) {
                if (!topActivity.isFinishing()) {
                    super.show();
                }
            }
        }
    }

    private void initView(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_agreement, null);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(this.context.getResources().getColor(R.color.white));
        drawable.setCornerRadius(ScreenUtils.dpToPx(12));
        view.setBackgroundDrawable(drawable);
        // Must come before the findViewById calls below, because Dialog.findViewById searches the
        // content view set here.
        setContentView(view);

        tickView = findViewById(R.id.tvAgreeTick);
        serviceAgreementView = findViewById(R.id.tv_service_agreement);
        privacyPolicyView = findViewById(R.id.tv_privacy_policy);
        disagreeView = findViewById(R.id.tv_disagree);
        agreeLayout = findViewById(R.id.flAgree);
        serviceAgreementView.setOnClickListener(createClickListener());
        privacyPolicyView.setOnClickListener(createClickListener());
        disagreeView.setOnClickListener(createClickListener());
        agreeLayout.setOnClickListener(createClickListener());
        adjustWindow();

        // Neither back nor an outside touch closes the dialog, so the user has to agree or
        // disagree.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    private void adjustWindow() {
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        // Sets the window to the screen width less the pixel size of 30 dp, centred, which leaves
        // 15 dp on each side.
        int width = getContext().getResources().getDisplayMetrics().widthPixels
                - DensityUtils.dipToPx(getContext(), 30);
        params.width = width;
        window.setAttributes(params);
    }


    @NotNull
    private ThrottledClickListener createClickListener() {
        return new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // Each view gets its own listener instance, but all of them dispatch on the
                // clicked view's id; an unlisted id does nothing.
                switch (v.getId()) {
                    case R.id.flAgree:
                        // Without a tick view, agreeing does nothing and onAgree is never
                        // reported.
                        if (tickView != null) {
                            // The three text buttons are disabled while the tick runs, so neither
                            // a link nor disagree can fire between agreeing and onAgree.
                            disagreeView.setEnabled(false);
                            serviceAgreementView.setEnabled(false);
                            privacyPolicyView.setEnabled(false);
                            tickView.startTick(new TickView.OnTickFinishListener() {
                                @Override
                                public void onTickFinished() {
                                    if (listener != null) {
                                        listener.onAgree();
                                    }
                                }
                            });
                        }
                        break;
                    case R.id.tv_privacy_policy:
                        // Opens the page with a title from resources; the dialog itself is not
                        // dismissed.
                        Navigator.openWebPage(context, context.getString(R.string.login_protocol), ApiUrls.urlPolicyHtml, true, true);
                        break;
                    case R.id.tv_service_agreement:
                        Navigator.openWebPage(context, context.getString(R.string.login_terms), ApiUrls.urlServiceHtml, true, true);
                        break;
                    case R.id.tv_disagree:
                        if (listener != null) {
                            listener.onDisagree();
                        }
                        break;
                }
            }
        };
    }


    public void setListener(PrivacyActionListener listener) {
        this.listener = listener;
    }

    public interface PrivacyActionListener {
        void onDisagree();

        void onAgree();
    }
}
