package com.dorvevex.sdk.view.base;

import com.dorvevex.sdk.view.base.template.LegacyTemplate1;
import com.dorvevex.sdk.view.base.template.LegacyTemplate2;
import com.dorvevex.sdk.view.base.template.LegacyTemplate3;
import com.dorvevex.sdk.view.base.template.LegacyTemplate4;
import com.dorvevex.sdk.view.base.template.SkippableTemplate1;
import com.dorvevex.sdk.view.base.template.SkippableTemplate11;
import com.dorvevex.sdk.view.base.template.Template10001;
import com.dorvevex.sdk.view.base.template.Template10002;
import com.dorvevex.sdk.view.base.template.Template10003;
import com.dorvevex.sdk.view.base.template.Template10004;
import com.dorvevex.sdk.view.base.template.Template10005;
import com.dorvevex.sdk.view.base.template.Template2;
import com.dorvevex.sdk.view.base.template.Template3;
import com.dorvevex.sdk.view.base.template.Template4;
import com.dorvevex.sdk.view.base.template.Template5;
import com.dorvevex.sdk.view.base.template.Template6;
import com.dorvevex.sdk.view.base.template.Template7;
import com.dorvevex.sdk.view.base.template.Template8;
import com.dorvevex.sdk.view.base.template.Template9;
import com.dorvevex.sdk.view.template.TopAlignedTemplate;

import java.util.HashMap;
import java.util.Map;

/**
 * @Des:渲染器注册表
 */
public class AdRendererRegistry {

    /**
     * Shared instances, so each template renderer is a singleton across all ads.
     */
    private static Map<String, AdRenderer> renderers = new HashMap<>();

    static Map<String, AdRenderer> legacyRenderers = new HashMap<>();

    static {
        // Key "1" is the fallback for unknown template IDs, so it must always be registered.
        renderers.put("1", new SkippableTemplate1());
        renderers.put("2", new Template2());
        renderers.put("3", new Template3());
        renderers.put("4", new Template4());
        renderers.put("5", new Template5());
        renderers.put("6", new Template6());
        renderers.put("7", new Template7());
        renderers.put("8", new Template8());
        renderers.put("9", new Template9());

        renderers.put("10", new TopAlignedTemplate());
        renderers.put("11", new SkippableTemplate11());

        renderers.put("10001", new Template10001());
        renderers.put("10002", new Template10002());
        renderers.put("10003", new Template10003());
        renderers.put("10004", new Template10004());
        renderers.put("10005", new Template10005());


        // The legacy map also needs key "1", because getLegacyRenderer falls back to it.
        legacyRenderers.put("1", new LegacyTemplate1());
        legacyRenderers.put("2", new LegacyTemplate2());
        legacyRenderers.put("3", new LegacyTemplate3());
        legacyRenderers.put("4", new LegacyTemplate4());
    }

    /**
     * 按模版ID获取渲染器，找不到时使用"1"
     */
    public static AdRenderer getLegacyRenderer(String templateId) {
        AdRenderer renderer = legacyRenderers.get(templateId);
        if (renderer == null) {
            renderer = legacyRenderers.get("1");
        }
        return renderer;
    }

    /**
     * Returns the renderer for templateId; an unknown or null ID gets the template "1" renderer
     * instead of null.
     */
    public static AdRenderer getRenderer(String templateId) {
        AdRenderer renderer = renderers.get(templateId);
        if (renderer == null) {
            renderer = renderers.get("1");
        }
        return renderer;
    }

}
