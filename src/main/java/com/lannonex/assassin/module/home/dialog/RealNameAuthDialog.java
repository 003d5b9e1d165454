/*
 * Collects a name and an ID number, checks that both are non-blank, then sends them with the
 * stored role id to the real-name service. On success it posts an event on the shared bus, shows a
 * toast and dismisses. On error the dialog stays open and shows the error text as a toast.
 * buildView must run before show so the inputs and buttons exist. Show and confirm are logged
 * under the same event id, with different action strings.
 */
package com.lannonex.assassin.module.home.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.renveza.common.event.EventBus;
import com.renveza.common.toast.ToastMessenger;
import com.lannonex.assassin.R;
import com.lannonex.assassin.activitylog.ActivityLogHelper;
import com.lannonex.assassin.antiaddiction.RealNameService;
import com.lannonex.assassin.common.dialog.TheDialog;
import com.lannonex.assassin.common.net.ResultCallback;
import com.lannonex.assassin.ui.ThrottledClickListener;
import com.lannonex.assassin.util.DeviceUtils;
import com.lannonex.assassin.util.PreferenceUtils;

public class RealNameAuthDialog extends TheDialog {

    private ImageView closeButton;
    private EditText nameInput;
    private EditText codeInput;
    private FrameLayout confirmButton;

    public RealNameAuthDialog(@NonNull Context context) {
        super(context);
    }

    public RealNameAuthDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public RealNameAuthDialog(@NonNull Context context, boolean cancelable, @Nullable final DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public void buildView() {
        setWidthMatchParent().setPadding(0);
        View view = getLayoutInflater().inflate(R.layout.dialog_real_name_auth, null);
        closeButton = view.findViewById(R.id.ivRealNameAuthClose);
        closeButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                dismiss();
            }
        });
        nameInput = view.findViewById(R.id.etRealNameAuthName);
        codeInput = view.findViewById(R.id.etRealNameAuthCode);
        confirmButton = view.findViewById(R.id.flRealNameAuthConfirm);
        confirmButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                ActivityLogHelper.report("ckcs_4000002",
                        "2",
                        "click");

                // The confirm click is logged before this check, so it is recorded even when a
                // field was not found in the layout.
                if (DeviceUtils.isNull(nameInput) || DeviceUtils.isNull(codeInput)) {
                    return;
                }
                final String name = nameInput.getText().toString();
                final String code = codeInput.getText().toString();
                submitAuth(name, code);
            }
        });
        setContentView(view);
    }

    @Override
    public void show() {
        ActivityLogHelper.report("ckcs_4000002",
                "2",
                "show");

        super.show();

    }

    private void submitAuth(final String name, String code) {
        // Checks run in order, so with both fields blank only the name prompt appears.
        if (DeviceUtils.isBlankOrNull(name)) {
            ToastMessenger.show("请输入真实姓名");
            return;
        }
        if (DeviceUtils.isBlankOrNull(code)) {
            ToastMessenger.show("请输入身份证号");
            return;
        }
        // The role id is read from preferences at submit time; if none was saved, the empty
        // default is sent.
        String roleId = PreferenceUtils.getString2("ROLE_ID", "");
        RealNameService.getInstance().verifyRealName(roleId, name, code, new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                // The bus event is posted before the toast and the dismiss.
                EventBus.getInstance().post(18);
                ToastMessenger.show("认证成功");
                dismiss();
            }

            @Override
            public void onError(String code, String error) {
                ToastMessenger.show(error);
            }
        });
    }
}
