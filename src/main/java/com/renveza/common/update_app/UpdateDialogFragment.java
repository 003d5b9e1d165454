package com.renveza.common.update_app;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renveza.common.R;
import com.renveza.common.download.DownloadListener2;
import com.renveza.common.download.DownloadTask;
import com.renveza.common.update_app.listener.ExceptionHandler;
import com.renveza.common.update_app.listener.ExceptionHandlerHolder;
import com.renveza.common.update_app.listener.UpdateDialogListener;
import com.renveza.common.update_app.view.ObliqueProgressBar;

import java.io.File;
import java.io.IOException;

/**
 * The update dialog: shows the UpdateApp (argument "update_dialog_values") with its version, size
 * and log. Upgrading tells the listener, fetches the apk into the target path with the progress on
 * the bar, and hands it to the system installer; a failed fetch goes to the ExceptionHandler.
 * Cancelling tells the listener; a forced update can't be cancelled.
 */
public class UpdateDialogFragment extends DialogFragment {

    public static final String KEY_UPDATE_APP = "update_dialog_values";

    private UpdateApp updateApp;
    private UpdateDialogListener listener;
    private ObliqueProgressBar progressBar;
    private TextView okButton;

    public static UpdateDialogFragment newInstance(Bundle args) {
        UpdateDialogFragment fragment = new UpdateDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public UpdateDialogFragment setListener(UpdateDialogListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
        updateApp = getArguments() == null ? null : (UpdateApp) getArguments().getSerializable(KEY_UPDATE_APP);
        setCancelable(updateApp == null || !updateApp.isConstraint());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.update_app_dialog, container, false);
        TextView title = view.findViewById(R.id.tv_update_title);
        TextView info = view.findViewById(R.id.tv_update_info);
        progressBar = view.findViewById(R.id.npb_update_progress);
        okButton = view.findViewById(R.id.btn_update_ok);
        View cancelButton = view.findViewById(R.id.btn_update_cancel);
        if (updateApp != null) {
            title.setText(getString(R.string.update_app_title, updateApp.getNewVersion()));
            String size = TextUtils.isEmpty(updateApp.getTargetSize()) ? ""
                    : getString(R.string.update_app_size, updateApp.getTargetSize()) + "\n\n";
            info.setText(size + (updateApp.getUpdateLog() == null ? "" : updateApp.getUpdateLog()));
            cancelButton.setVisibility(updateApp.isConstraint() ? View.GONE : View.VISIBLE);
        }
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upgrade();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        return view;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (listener != null) {
            listener.onCancel();
        }
    }

    private void upgrade() {
        if (listener != null) {
            listener.onUpgradeClick(updateApp);
            listener.onConfirm();
        }
        okButton.setEnabled(false);
        progressBar.setVisibility(View.VISIBLE);
        final Context context = getActivity().getApplicationContext();
        String url = updateApp.getApkFileUrl() == null ? "" : updateApp.getApkFileUrl();
        String name = url.substring(url.lastIndexOf('/') + 1);
        final File apk = new File(updateApp.getTargetPath(), TextUtils.isEmpty(name) ? "update.apk" : name);
        new DownloadTask(url, apk, new DownloadListener2() {
            @Override
            public void onProgress(int percent, long speed) {
                progressBar.setPerCent(percent);
            }

            @Override
            public void onSuccess() {
                dismissAllowingStateLoss();
                install(context, apk);
            }

            @Override
            public void onFailure() {
                dismissAllowingStateLoss();
                fail(new IOException("apk download failed: " + updateApp.getApkFileUrl()));
            }
        }).execute();
    }

    private static void install(Context context, File apk) {
        try {
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".update_app.fileprovider", apk);
            Intent intent = new Intent(Intent.ACTION_VIEW)
                    .setDataAndType(uri, "application/vnd.android.package-archive")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(intent);
        } catch (Exception e) {
            fail(e);
        }
    }

    private static void fail(Exception e) {
        ExceptionHandler handler = ExceptionHandlerHolder.getExceptionHandler();
        if (handler != null) {
            handler.onException(e);
        }
    }
}
