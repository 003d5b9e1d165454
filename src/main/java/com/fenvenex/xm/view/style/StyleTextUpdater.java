/*
 * Lets a caller change a style's button text and hide its views.
 */
package com.fenvenex.xm.view.style;

public interface StyleTextUpdater {
    void setButtonText(String buttonTest);
    void hideViews();
}
