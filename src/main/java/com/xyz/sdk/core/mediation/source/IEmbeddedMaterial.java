package com.xyz.sdk.core.mediation.source;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;

import com.xyz.sdk.ads.MediaCallback;
import com.xyz.sdk.ads.MediaOptions;
import com.xyz.sdk.ads.XYZMediaView;
import com.xyz.sdk.e.mediation.api.DownloadStateListener;
import com.xyz.sdk.e.mediation.api.DownloadStatus;
import com.xyz.sdk.e.mediation.api.IMaterial;
import com.xyz.sdk.e.mediation.api.IMaterialInteractionListener;

import java.util.List;
import java.util.Map;

/**
 * <pre>
 *     desc   : 嵌入式广告物料接口
 * </pre>
 */
public interface IEmbeddedMaterial extends IMaterial {
    /**
     * These are the values loadLabel takes for its style argument.
     */
    int LABEL_STYLE_RECT = 0;       // 方形样式
    int LABEL_STYLE_ROUND = 1;      // 圆角样式

    /**
     * These are the keys for the map returned by getMiitMap.
     */
    String PRIVACY_AGREEMENT = "privacyAgreement";      // 隐私协议url
    String VERSION_NAME = "versionName";    // 软件版本名
    String PACKAGE_SIZE_BYTES = "packageSizeBytes"; // 软件包大小
    String APP_NAME = "appName";            // 应用名称
    String AUTHOR_NAME = "authorName";      // 开发者
    String PERMISSIONS_URL = "permissionsUrl";  // 权限列表URL

    /**
     * The title, description, icon and app name come from the ad source and may be null.
     */
    String getTitle();

    String getDesc();


    /**
     * 获取物料样式
     */
    int getMaterialType();

    /**
     * 获取广告图片地址
     */
    List<Image> getImageList();


    /**
     * 获取数据来源
     */
    String getSource();

    String getIconUrl();

    /**
     * The app name here is the same value that the APP_NAME key of the MIIT map holds.
     */
    String getAppName();

    /**
     * 获取素材的获取渠道
     *
     * @return 素材获取渠道key
     */
    String getPlatform();

    /**
     * 添加拓展参数
     *
     * @param key   需要添加的参数
     * @param value value
     */
    void appendExtraParameters(String key, String value);

    /**
     * 绑定视图
     *
     * @param container          渲染的容器
     * @param clickViews         点击的控件列表
     * @param creativeClickViews 创意点击控件列表
     * @param closeView          关闭 View
     * @param listener           物料的交互回调
     */
    View bindView(
            View container,
            List<View> clickViews,
            List<View> creativeClickViews,
            View closeView,
            IMaterialInteractionListener listener);

    /**
     * 为视频广告绑定媒体视图
     *
     * @param videoView Video 播放容器
     * @param options   绑定 Video 需要设置的Options
     * @param mediaCb   Video 的回调
     */
    void bindMediaView(
            XYZMediaView videoView,
            MediaOptions options,
            MediaCallback mediaCb);

    /**
     * 将activity绑定到素材
     */
    public void attach(Activity act);

    /**
     * This does the same as attach(Activity) for ads shown inside a dialog.
     */
    public void attach(Dialog dialog);

    /**
     * 暂停资源
     */
    void onPause();

    /**
     * 恢复资源
     */
    void onResume();

    /**
     * 暂停视频
     */
    void pauseVideo();

    /**
     * 恢复视频
     */
    void resumeVideo();

    /**
     * 是否下载类型的广告
     */
    boolean isDownload();

    /**
     * 获取当前文件的下载状态
     *
     * @return 下载状态
     */
    DownloadStatus getDownloadStatus();

    /**
     * 注册下载状态变化监听器
     *
     * @param listener - 监听器
     */
    void registerDownloadListener(DownloadStateListener listener);

    /**
     * 反注册下载状态变化监听器
     *
     * @param listener - 监听器
     */
    void unregisterDownloadListener(DownloadStateListener listener);

    /**
     * 加载广告logo
     *
     * @param iv    视图控件
     * @param style 样式（0 方形  1 圆角）
     */
    void loadLabel(
            ImageView iv,
            int style);

    /**
     * MIIT信息
     */
    Map<String, String> getMiitMap();

}
