/*
 * Wraps the system clipboard for plain text: writing text, reading the first item or every item as
 * strings, clearing it with an empty clip, and checking whether a string looks like a base64 image
 * data URI. Reads catch every exception and return what they have instead of throwing.
 */
package com.renveza.common.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import app.util.CommonUtils;
import app.base.core.common.lib.util.log.AppLogger;
import app.base.core.common.lib.util.text.TextChecks;

import java.util.ArrayList;

public class ClipboardUtils {

    /**
     * 设置剪切板内容
     */
    public static void copyText(Context context, String text) {
        if (CommonUtils.isNullObject(context)) return;
        // Empty or null text leaves the clipboard unchanged instead of clearing it.
        if (!TextUtils.isEmpty(text)) {
            ClipboardManager clipboard =
                    (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("text", text);
            clipboard.setPrimaryClip(clip);
        }
    }

    /**
     * 获取剪切板内容(时效需要立即使用)
     */
    public static void copy(Context context, String text) {
        copyText(context, text);
    }

    public static String getClipboardText(Context context) {
        // Returned unchanged when there is no clip, no item or an exception, so callers always get
        // a non-null string.
        String text = "";
        try {
            ClipboardManager cm =
                    (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData data = cm.getPrimaryClip();
            if (CommonUtils.isNullObject(data)) return text;
            int count = data.getItemCount();
            if (count <= 0) return text;
            // Only the first item is read, even when the clip holds several.
            ClipData.Item item = data.getItemAt(0);
            if (CommonUtils.isNullObject(item)) return text;
            text = item.getText().toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return text;
    }

    /**
     * 获取剪切板内容项(时效需要立即使用)
     */
    public static ArrayList<String> getClipboardItems(Context context) {
        ArrayList<String> items = new ArrayList<>();
        try {
            ClipboardManager cm =
                    (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData data = cm.getPrimaryClip();
            int number = data.getItemCount();
            // An item without text throws inside the loop, so the list then holds only the items
            // before it; with three items and the second lacking text, one item comes back.
            for (int i = 0; i < number; i++) {
                ClipData.Item item = data.getItemAt(i);
                String content = item.getText().toString();
                items.add(content);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return items;
    }

    /**
     * 清空剪切板
     */
    public static void clearClipboard(Context context) {
        if (CommonUtils.isNullObject(context)) return;
        try {
            Context appContext = context.getApplicationContext();
            ClipboardManager clipboard =
                    (ClipboardManager) appContext.getSystemService(Context.CLIPBOARD_SERVICE);
            if (CommonUtils.isNullObject(clipboard)) return;
            // Clearing sets an empty plain-text clip with no label rather than removing the clip.
            clipboard.setPrimaryClip(ClipData.newPlainText(null, ""));
        } catch (Exception ex) {
            AppLogger.error(ex);
        }
    }

    /**
     * 判断是否是图片Base64文本(data:image/-;base64, 开头)
     */
    public static boolean isBase64Image(String text) {
        if (CommonUtils.isBlankOrNullText(text)) {
            return false;
        } else {
            // Needs the prefix at the start and the marker anywhere in the text; for example
            // data:image/png;base64,AAA passes while data:text/plain;base64,AAA fails.
            return TextChecks.startsWith(text, "data:image/")
                    && TextChecks.contains(text, ";base64,");
        }
    }
}
