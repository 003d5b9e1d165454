package app.support.inputmethod;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.inputmethod.EditorInfo;

public final class EditorInfoCompat
{

    /**
     * One shared zero-length instance, returned whenever no types are set.
     */
    private static final String[] EMPTY_MIME_TYPES = new String[0];

    /**
     * The bundle key under which the content MIME types are stored in {@link EditorInfo#extras}
     * before API level 25.
     */
    private static final String CONTENT_MIME_TYPES_KEY =
        "android.support.v13.view.inputmethod.EditorInfoCompat.CONTENT_MIME_TYPES";

    /**
     * Same value as {@code EditorInfo.IME_FLAG_FORCE_ASCII}, for {@link EditorInfo#imeOptions}.
     */
    public static final int IME_FLAG_FORCE_ASCII = 0x80000000;

    /**
     * Flag for {@link EditorInfo#imeOptions}.
     */
    public static final int IME_FLAG_SUPPORT_CONTENT_IMAGE = 0x1000000;

    /**
     * All members are static; this constructor is kept only for compatibility.
     */
    @Deprecated
    public EditorInfoCompat()
    {
    }

    /**
     * Sets the content MIME types for this {@code editorInfo}.
     *
     * @param editorInfo The destination {@link EditorInfo}.
     * @param contentMimeTypes The content MIME types to be set.
     * @throws NullPointerException if {@code editorInfo} is {@code null}.
     */
    public static void setContentMimeTypes(@NonNull final EditorInfo editorInfo,
        @Nullable String[] contentMimeTypes)
    {
        // contentMimeTypes exists from API 25. Before that, the types travel in extras under
        // CONTENT_MIME_TYPES_KEY, so setter and getter must branch on the same check.
        if (android.os.Build.VERSION.SDK_INT >= 25)
        {
            editorInfo.contentMimeTypes = contentMimeTypes;
        } else
        {
            // Extras are created only when absent, so other keys already in them are kept.
            if (editorInfo.extras == null)
                editorInfo.extras = new Bundle();
            // Passing null stores a null array, which the getter reads back as an empty array.
            editorInfo.extras.putStringArray(CONTENT_MIME_TYPES_KEY, contentMimeTypes);
        }
    }

    /**
     * Gets the content MIME types of this {@code editorInfo}.
     *
     * @param editorInfo The source {@link EditorInfo}.
     * @return the content MIME types previously set, or an empty array if none have been set.
     * @throws NullPointerException if {@code editorInfo} is {@code null}.
     */
    @NonNull
    public static String[] getContentMimeTypes(EditorInfo editorInfo)
    {
        if (android.os.Build.VERSION.SDK_INT >= 25)
        {
            if (editorInfo.contentMimeTypes == null)
            {
                return EMPTY_MIME_TYPES;
            } else
            {
                // Returns the field itself, so changes to the array show up in editorInfo.
                return editorInfo.contentMimeTypes;
            }
        } else
        {
            if (editorInfo.extras == null)
            {
                return EMPTY_MIME_TYPES;
            }
            final String[] types = editorInfo.extras.getStringArray(CONTENT_MIME_TYPES_KEY);
            if (types == null)
            {
                return EMPTY_MIME_TYPES;
            }
            return types;
        }
    }

}
