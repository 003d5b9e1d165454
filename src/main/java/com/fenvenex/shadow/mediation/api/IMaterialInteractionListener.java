/*
 * Notified when a material is shown, clicked, has its creative button clicked, or is closed.
 */
package com.fenvenex.shadow.mediation.api;

public interface IMaterialInteractionListener {
    void onAdShow();

    void onAdClick();

    void onCreativeButtonClick();

    void onAdvClose();

}
