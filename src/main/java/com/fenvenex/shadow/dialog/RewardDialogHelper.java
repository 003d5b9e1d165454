/*
 * Checks that the activity can still host a window, builds the dialog through the default factory,
 * renders the ad material into it when one is given, and shows it.
 */
package com.fenvenex.shadow.dialog;

import android.app.Activity;

import com.xyz.sdk.e.display.IMaterialView;
import com.xyz.sdk.e.display.MaterialViewSpec;
import com.xyz.sdk.e.display.XYZDisplayTools;
import com.xyz.sdk.core.mediation.source.IEmbeddedMaterial;

public class RewardDialogHelper {

    public static void showDialog(RewardDialogParams params, IEmbeddedMaterial material) {
        // Any failed check returns silently with no listener callback. isDestroyed exists only
        // from API 17, so older devices skip that test.
        if (
                null == params ||
                        null == params.activity ||
                        !(params.activity instanceof Activity) ||
                        params.activity.isFinishing() ||
                        (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1 && params.activity.isDestroyed())) {
            return;
        }

        // Records whether material was supplied. A null material still shows the dialog, with its
        // material view left unrendered.
        params.materialShown = null != material;
        RewardDialogView dialog = DefaultDialogFactory.getInstance().create(params);

        if (null != material) {
            MaterialViewSpec spec = params.materialViewSpec;
            IMaterialView view = dialog.getMaterialView();
            DialogInteractionListener listener = params.listener;
            // The style is passed as a string; for example, style 3 becomes "3".
            material.appendExtraParameters("dialogstyle", ""+spec.style);

            XYZDisplayTools.render(view, material, spec, listener);
        }

        dialog.show();
    }
}
