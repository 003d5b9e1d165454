/*
 * Shows a reward dialog over an activity that is still alive. It first renders an optional
 * material into the dialog's material view, wiring it to the caller's listener.
 */
package com.fenvenex.shadow.dialog;

import android.app.Activity;
import android.os.Build;

import com.fenvenex.shadow.mediation.display.MaterialViewSpec;
import com.fenvenex.shadow.mediation.source.IEmbeddedMaterial;

public class DialogLauncher {

    public static void show(RewardParams params, IEmbeddedMaterial material) {
        if (params == null) return;
        if (params.activity == null) return;
        if (!(params.activity instanceof Activity)) return;
        // isDestroyed exists only from API 17, so earlier versions check isFinishing alone.
        if (params.activity.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && params.activity.isDestroyed())) {
            return;
        }
        // Set before createDialog, which receives params, so the factory sees whether a material
        // is present.
        params.materialReady = material != null;
        RewardDialog dialog = DefaultDialogFactory.getInstance().createDialog(params);
        if (material != null) {
            MaterialViewSpec materialViewSpec = params.spec;
            // Rendering happens before show, using the same listener the dialog receives.
            material.render(dialog.getMaterialView(), materialViewSpec, params.listener);
        }
        dialog.show();
    }
}
