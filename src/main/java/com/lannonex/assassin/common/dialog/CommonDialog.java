/*
 * Wraps an android.app.Dialog as a fluent builder that shows a centered title with a left and a
 * right text button. A caller constructs it, calls build() to inflate the layout and create the
 * dialog, chains setters, then calls show(). Every setter dereferences a view or the dialog that
 * build() creates, so setters must come after it. Clicks on either button go through one shared
 * click listener, which sends the left button to ButtonListener.onCancel and the right button to
 * onConfirm.
 */
package com.lannonex.assassin.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lannonex.assassin.R;
import com.lannonex.assassin.util.DeviceUtils;

public class CommonDialog {
    private Context context;
    private Dialog dialog;
    private TextView titleView;
    private Display display;
    private TextView leftButton, rightButton;
    private ButtonListener listener;

    public CommonDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The default display is captured once here, and build() later reads its width.
        display = windowManager.getDefaultDisplay();
    }

    public void show() {
        // show() does nothing until build() has created the dialog.
        if (dialog != null) dialog.show();
    }

    public CommonDialog build() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_common, null);
        titleView = view.findViewById(R.id.text_title);
        leftButton = view.findViewById(R.id.text_left);
        rightButton = view.findViewById(R.id.text_right);
        // Display.getWidth gives the display width in pixels, so on a 1080 px wide display the
        // content view is at least 1080 px wide.
        view.setMinimumWidth(display.getWidth());
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);

        return this;
    }

    public CommonDialog setCancelable(boolean isShow) {
        dialog.setCancelable(isShow);
        return this;
    }

    public CommonDialog setTitle(String title) {
        titleView.setText(title);
        return this;
    }

    public CommonDialog setRightText(String text) {
        rightButton.setText(text);
        return this;
    }

    public CommonDialog setBoldText() {
        titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        rightButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        leftButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        return this;
    }

    public void dismiss() {
        try {
            // A null dialog is skipped, and any exception from Dialog.dismiss is caught and
            // dropped, so this method never throws.
            if (dialog != null) dialog.dismiss();
        } catch (Exception e) {

        }
    }

    public CommonDialog setCanceledOnTouchOutside(boolean isCancel) {
        dialog.setCanceledOnTouchOutside(isCancel);
        return this;
    }

    public CommonDialog setLeftText(String text) {
        leftButton.setText(text);
        return this;
    }

    public CommonDialog setListener(ButtonListener listener) {
        this.listener = listener;
        // Both buttons share one listener that tells them apart by identity, so replacing the
        // listener field later changes the callback without rebinding the buttons.
        leftButton.setOnClickListener(clickListener);
        rightButton.setOnClickListener(clickListener);
        return this;
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (DeviceUtils.isNull(v)) return;
            int id = v.getId();
            // Compares the clicked view with the stored button references: left maps to onCancel,
            // right to onConfirm, and any other view is ignored.
            if (v.equals(leftButton)) {
                if (listener != null) listener.onCancel();

            } else if (v.equals(rightButton)) {
                if (listener != null) listener.onConfirm();

            }
        }
    };

    /**
     * Receives the two button clicks; when no listener is set, clicks do nothing.
     */
    public interface ButtonListener {

        void onConfirm();

        void onCancel();
    }
}
