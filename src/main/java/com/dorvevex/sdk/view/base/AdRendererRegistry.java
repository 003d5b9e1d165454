/*
 * Maps template ID strings to renderer instances and looks them up with a fallback. Both tables
 * are filled once, when the class is initialized. There are two tables, one for current IDs and
 * one for legacy IDs, and each has its own getter. Both getters return the entry for "1" when the
 * requested ID is absent, so a caller never receives null as long as that entry exists.
 */
package com.dorvevex.sdk.view.base;

import com.dorvevex.sdk.view.template.TemplateR;
import com.dorvevex.sdk.view.template.TemplateS;
import com.dorvevex.sdk.view.template.TemplateT;
import com.dorvevex.sdk.view.template.TemplateU;
import com.dorvevex.sdk.view.template.SkippableTemplateI;
import com.dorvevex.sdk.view.template.SkippableTemplateC;
import com.dorvevex.sdk.view.template.TemplateD;
import com.dorvevex.sdk.view.template.TemplateE;
import com.dorvevex.sdk.view.template.TemplateF;
import com.dorvevex.sdk.view.template.TemplateG;
import com.dorvevex.sdk.view.template.TemplateH;
import com.dorvevex.sdk.view.template.TemplateJ;
import com.dorvevex.sdk.view.template.TemplateK;
import com.dorvevex.sdk.view.template.TemplateL;
import com.dorvevex.sdk.view.template.TemplateM;
import com.dorvevex.sdk.view.template.TemplateN;
import com.dorvevex.sdk.view.template.TemplateO;
import com.dorvevex.sdk.view.template.TemplateP;
import com.dorvevex.sdk.view.template.TemplateQ;
import com.dorvevex.sdk.view.template.TopAlignedTemplate;

import java.util.HashMap;
import java.util.Map;

/**
 * @Des:渲染器注册表
 */
public class AdRendererRegistry {

    /**
     * Each renderer is created once and the same instance is returned on every lookup, so any
     * state a renderer keeps is shared by all callers of that ID.
     */
    private static Map<String, AdRenderer> renderers = new HashMap<>();

    /**
     * Package-private, so other classes in this package can read or add entries. Its keys overlap
     * with renderers but map to different classes.
     */
    static Map<String, AdRenderer> legacyRenderers = new HashMap<>();

    static {
        // The entry under "1" is the fallback for any miss in getRenderer, so removing it would
        // make unknown IDs return null.
        renderers.put("1", new SkippableTemplateI());
        renderers.put("2", new TemplateJ());
        renderers.put("3", new TemplateK());
        renderers.put("4", new TemplateL());
        renderers.put("5", new TemplateM());
        renderers.put("6", new TemplateN());
        renderers.put("7", new TemplateO());
        renderers.put("8", new TemplateP());
        renderers.put("9", new TemplateQ());

        renderers.put("10", new TopAlignedTemplate());
        renderers.put("11", new SkippableTemplateC());

        renderers.put("10001", new TemplateD());
        renderers.put("10002", new TemplateE());
        renderers.put("10003", new TemplateF());
        renderers.put("10004", new TemplateG());
        renderers.put("10005", new TemplateH());


        legacyRenderers.put("1", new TemplateR());
        legacyRenderers.put("2", new TemplateS());
        legacyRenderers.put("3", new TemplateT());
        legacyRenderers.put("4", new TemplateU());
    }

    /**
     * 按模版ID获取渲染器，找不到时使用"1"
     */
    public static AdRenderer getLegacyRenderer(String templateId) {
        // An unregistered or null ID misses here, because HashMap accepts a null key and simply
        // finds nothing. The lookup then falls through to the "1" entry, TemplateR.
        AdRenderer renderer = legacyRenderers.get(templateId);
        if (renderer == null) {
            renderer = legacyRenderers.get("1");
        }
        return renderer;
    }

    public static AdRenderer getRenderer(String templateId) {
        // For example, "12" is not registered, so this returns the SkippableTemplateI stored under
        // "1".
        AdRenderer renderer = renderers.get(templateId);
        if (renderer == null) {
            renderer = renderers.get("1");
        }
        return renderer;
    }

}
