/*
 * Callbacks for a material's show, click, creative-button click and close.
 */
package com.xyz.sdk.e.mediation.api;

public interface IMaterialInteractionListener {

    void onAdClick();

    void onAdShow();

    void onCreativeButtonClick();

    void onAdvClose();
}
