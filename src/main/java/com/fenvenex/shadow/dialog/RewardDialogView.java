/*
 * Minimal dialog surface the helper needs: the material view to render into, then show.
 */
package com.fenvenex.shadow.dialog;

import com.xyz.sdk.e.display.IMaterialView;

public interface RewardDialogView {

    void show();

    IMaterialView getMaterialView();
}
