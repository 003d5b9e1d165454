/*
 * Contract for the composite view that an embedded material renders into. It gives access to the
 * title, description, action button, icon, label, media area, info bar, title bar and the custom
 * and template render containers, and it can be wrapped in a given parent.
 */
package com.fenvenex.shadow.mediation.display.api;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public interface IMaterialView {

    View getRoot();

    ViewGroup getWrapper();

    TextView getTitleView();

    TextView getDescView();

    TextView getActionButton();

    ImageView getIconView();

    ImageView getLabelView();

    IMediaView getMediaView();

    ViewGroup getCustomRenderContainer();

    ViewGroup getTemplateRenderContainer();

    IInfoBar getInfoBar();

    View getTitleBar();

    ViewGroup getAdvContent();

    void wrappedIn(ViewGroup parent);

    void clearDirtyLabel();
}
