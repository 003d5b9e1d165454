/*
 * Builds a reward dialog around an ad material view that back press and outside touches cannot
 * cancel. The constructor inflates the subclass layout, looks up its views, and wraps a MediaView
 * in one of five animated frames chosen by the spec's style. Nothing is bound until show(), which
 * fills the texts, starts the close-button countdown and wires the optional second button before
 * the dialog appears. Close clicks, button clicks and countdown expiry are reported through the
 * params' DialogInteractionListener. A close or button click first fires onDialogDismissed, so
 * listeners see it before onDialogClosed or onDialogButtonClicked.
 */
package com.fenvenex.shadow.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvenex.shadow.widget.CommonMaterialView;
import com.fenvenex.shadow.widget.CountdownCloseListener;
import com.fenvenex.shadow.widget.CountdownCloseView;
import com.xyz.sdk.e.display.IMaterialView;
import com.xyz.sdk.e.display.MaterialViewSpec;
import com.xyz.sdk.e.display.MediaView;

public abstract class BaseRewardDialog extends Dialog implements RewardDialogView {

    private DialogViewHolder viewHolder;
    private RewardDialogParams params;

    public BaseRewardDialog(final RewardDialogParams params) {
        // params.activity owns the dialog window. A null params fails here with a
        // NullPointerException.
        super(params.activity, R.style.AdvRewardDialog);
        // getLayoutId() runs before the subclass constructor body, so implementations must return
        // a constant rather than read subclass fields. The content view has to be set before
        // DialogViewHolder looks up views by id.
        setContentView(getLayoutId());

        viewHolder = new DialogViewHolder(this);

        // The spec is passed directly because this.params is assigned only afterwards.
        // params.materialViewSpec must be non-null, since attachMediaView reads its style and
        // context.
        attachMediaView(this.viewHolder.materialView, params.materialViewSpec);

        this.params = params;

        // configureDialog is overridable and is called from the constructor, after params has been
        // stored.
        configureDialog();
    }

    /**
     * Picks a frame layout by spec.style: 1 around, 2 ball, 3 line, 4 alpha, 5 spark. Any other
     * value, for example 0 or 7, falls back to the same around layout as 1. A new MediaView fills
     * the frame's width, and the frame is handed to the material view, which must be a
     * CommonMaterialView or the cast throws ClassCastException.
     */
    private void attachMediaView(IMaterialView view, MaterialViewSpec spec) {
        int style = spec.style;
        FrameLayout container;
        Context context = spec.context;
        if (style == 1) {
            container = (FrameLayout) View.inflate(context, R.layout.adv_anim_around, null);
        } else if (style == 2) {
            container = (FrameLayout) View.inflate(context, R.layout.adv_anim_ball, null);
        } else if (style == 3) {
            container = (FrameLayout) View.inflate(context, R.layout.adv_anim_line, null);
        } else if (style == 4) {
            container = (FrameLayout) View.inflate(context, R.layout.adv_anim_alpha, null);
        } else if (style == 5) {
            container = (FrameLayout) View.inflate(context, R.layout.adv_anim_spark, null);
        } else {
            container = (FrameLayout) View.inflate(context, R.layout.adv_anim_around, null);
        }
        MediaView mediaView = new MediaView(context);
        container.addView(mediaView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ((CommonMaterialView) view).addMediaLayout(container, mediaView);
    }

    /**
     * Layout resource for setContentView. It must contain a CommonMaterialView with id
     * adv_material_view; each header view is optional.
     */
    abstract int getLayoutId();

    protected void configureDialog() {
        // Back press and outside touches do not close the dialog; the close view and the second
        // button reach dismiss() instead.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void dismiss() {
        // The listener is notified only after the platform dismiss call has run.
        super.dismiss();
        DialogInteractionListener listener = this.params.listener;
        if (null != listener) {
            listener.onDialogDismissed(this);
        }
    }

    @Override
    public void show() {
        // Binding happens on every show, so texts are reapplied and the countdown restarts each
        // time. It precedes super.show() so the first frame already carries the texts.
        viewHolder.bindData(this, this.params);
        super.show();
        DialogInteractionListener listener = this.params.listener;
        if (null != listener) {
            listener.onDialogShown(this);
        }
    }

    @Override
    public IMaterialView getMaterialView() {
        // RewardDialogHelper renders the ad material into this view before calling show().
        return viewHolder.materialView;
    }

    /**
     * Holds the views found in the dialog layout. Every header view may be null when a layout
     * omits it, and bindData checks for that; materialView is used without a check.
     */
    private static class DialogViewHolder {
        public IMaterialView materialView;
        public ImageView sunshineView;
        public TextView titleView;
        public TextView tipView;
        public TextView subTitleView;
        public TextView descView;
        public ImageView iconView;
        public TextView doubleButton;
        public CountdownCloseView closeView;
        public View rootView;

        public DialogViewHolder(Dialog dialog) {
            this.sunshineView = (ImageView) dialog.findViewById(R.id.adv_header_sunshine_view);
            this.closeView = (CountdownCloseView) dialog.findViewById(R.id.adv_header_close_view);
            this.titleView = (TextView) dialog.findViewById(R.id.adv_header_title_view);
            this.subTitleView = (TextView) dialog.findViewById(R.id.adv_header_sub_title_view);
            this.descView = (TextView) dialog.findViewById(R.id.adv_header_desc_view);
            this.iconView = (ImageView) dialog.findViewById(R.id.adv_header_icon_view);
            this.doubleButton = (TextView) dialog.findViewById(R.id.adv_header_double_btn);
            this.tipView = (TextView) dialog.findViewById(R.id.adv_header_tip_view);
            this.materialView = (IMaterialView) dialog.findViewById(R.id.adv_material_view);
        }

        /**
         * Texts that are null or empty leave whatever the layout already shows; for example, a
         * titleText of "" keeps the layout's own title.
         */
        public void bindData(final Dialog dialog, final RewardDialogParams params) {
            if (!TextUtils.isEmpty(params.titleText) && null != this.titleView) {
                this.titleView.setText(params.titleText);
            }

            if (!TextUtils.isEmpty(params.descText) && null != this.descView) {
                this.descView.setText(params.descText);
            }

            if (!TextUtils.isEmpty(params.subTitleText) && null != this.subTitleView) {
                this.subTitleView.setText(params.subTitleText);
            }

            if (!TextUtils.isEmpty(params.tipText) && null != this.tipView) {
                this.tipView.setText(params.tipText);
            }

            // The countdown keeps the close view unclickable until it reaches zero. On expiry the
            // dialog stays open and only onCountdownFinished is reported.
            if (null != this.closeView) {
                this.closeView.startCountdown(params.countdownSeconds, new CountdownCloseListener() {
                    @Override
                    public void onCountdownTick(int seconds) {
                        // do nothing
                    }

                    @Override
                    public void onTimeOver() {
                        DialogInteractionListener listener = params.listener;
                        if (null != listener) {
                            listener.onCountdownFinished(dialog);
                        }
                    }

                    @Override
                    public void onCloseClicked() {
                        // Dismissing first means the listener receives onDialogDismissed and then
                        // onDialogClosed.
                        dialog.dismiss();
                        DialogInteractionListener listener = params.listener;
                        if (null != listener) {
                            listener.onDialogClosed(dialog);
                        }
                    }
                });
            }

            // The second button is shown and wired only for STYLE_TYPE_TWO; for other types it
            // keeps the visibility set in the layout. Blank buttonText keeps the layout's label.
            if (null != this.doubleButton && params.buttonType == RewardDialogParams.STYLE_TYPE_TWO) {
                if (!TextUtils.isEmpty(params.buttonText)) {
                    this.doubleButton.setText(params.buttonText);
                }
                this.doubleButton.setVisibility(View.VISIBLE);
                this.doubleButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same order as the close view: onDialogDismissed first, then
                        // onDialogButtonClicked.
                        dialog.dismiss();
                        DialogInteractionListener listener = params.listener;
                        if (null != listener) {
                            listener.onDialogButtonClicked(dialog);
                        }
                    }
                });
            }
        }
    }
}
