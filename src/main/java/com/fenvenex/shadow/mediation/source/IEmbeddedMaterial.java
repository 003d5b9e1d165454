/*
 * Contract for an ad material that is shown inside the host's own layout. It exposes text, icon,
 * image and app data, and renders into a material view using a view spec. It also registers
 * clickable views with an interaction listener, reports download progress to registered listeners,
 * and follows the host's resume and pause as well as video pause and resume.
 */
package com.fenvenex.shadow.mediation.source;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.fenvenex.shadow.mediation.api.AdMaterial;
import com.fenvenex.shadow.mediation.api.IDownloadListener;
import com.fenvenex.shadow.mediation.api.IMaterialInteractionListener;
import com.fenvenex.shadow.mediation.display.MaterialViewSpec;
import com.fenvenex.shadow.mediation.display.api.IMaterialView;

import java.util.List;

public interface IEmbeddedMaterial extends AdMaterial {

    int getAdvType();

    int getMaterialType();

    String getTitle();

    String getDesc();

    String getIconUrl();

    List<Image> getImageList();

    String getSource();

    View getTemplateMediaView(Context context);

    void render(IMaterialView materialView, MaterialViewSpec materialViewSpec, IMaterialInteractionListener eventListener);

    String getCornermark();

    String getAppName();

    boolean isDownload();

    void registerDownloadListener(IDownloadListener downloadListener);

    void unregisterDownloadListener(IDownloadListener downloadListener);

    void appendExtraParameters(String key, String value);

    void pauseVideo();

    void resumeVideo();

    void registerView(Context context, ViewGroup parent, List<View> clickableContainer, List<View> clickableViews, IMaterialInteractionListener eventListener);

    void onResume();

    void onPause();
}
