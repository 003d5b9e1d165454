/*
 * Carries the content URI, description and optional link URI of committed input content on any API
 * level by delegating to one of two implementations picked at construction. From API 25 the values
 * live in a platform InputContentInfo, whose permission calls are forwarded. Below API 25 a plain
 * holder keeps the three values, the permission calls do nothing and no platform object exists.
 * wrap converts a platform object from the framework back into this wrapper, and getInfoObject
 * hands it back out.
 */
package app.support.inputmethod;

import android.content.ClipDescription;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.view.inputmethod.InputContentInfo;

public final class InputContentInfoCompat
{

    /**
     * Fixed for the wrapper's lifetime; every public method delegates to it.
     */
    private final InputContentInfoImpl impl;

    public InputContentInfoCompat(@NonNull Uri contentUri, @NonNull ClipDescription description,
        @Nullable Uri linkUri)
    {
        // Chosen by the running API level, so on older devices requestPermission and
        // releasePermission silently do nothing.
        if (Build.VERSION.SDK_INT >= 25)
        {
            impl = new InputContentInfoApi25(contentUri, description, linkUri);
        } else
        {
            impl = new InputContentInfoLegacy(contentUri, description, linkUri);
        }
    }

    @NonNull
    public Uri getContentUri()
    {
        return impl.getContentUri();
    }

    @NonNull
    public ClipDescription getDescription()
    {
        return impl.getDescription();
    }

    @Nullable
    public Uri getLinkUri()
    {
        return impl.getLinkUri();
    }

    public void requestPermission()
    {
        impl.requestPermission();
    }

    public void releasePermission()
    {
        impl.releasePermission();
    }

    @Nullable
    public Object getInfoObject()
    {
        // Returns null below API 25 because the legacy holder has no platform object to hand back.
        return impl.getInfoObject();
    }

    @Nullable
    public static InputContentInfoCompat wrap(@Nullable Object inputContentInfo)
    {
        if (inputContentInfo == null)
        {
            return null;
        }

        // Below API 25 a platform object cannot exist, so any non-null argument is still turned
        // into null instead of being cast.
        if (Build.VERSION.SDK_INT < 25)
        {
            return null;
        }
        return new InputContentInfoCompat(new InputContentInfoApi25(inputContentInfo));
    }

    private InputContentInfoCompat(@NonNull InputContentInfoImpl impl)
    {
        this.impl = impl;
    }

    /**
     * Common view over the platform-backed and legacy storage, so the outer class needs no version
     * checks after construction.
     */
    private interface InputContentInfoImpl
    {

        @NonNull
        Uri getContentUri();

        @NonNull
        ClipDescription getDescription();

        @Nullable
        Uri getLinkUri();

        void requestPermission();

        void releasePermission();

        @Nullable
        Object getInfoObject();
    }

    @RequiresApi(25)
    private static final class InputContentInfoApi25 implements InputContentInfoImpl
    {

        @NonNull
        final InputContentInfo inputContentInfo;

        /**
         * Takes Object so that wrap can compile without naming the API 25 type; a
         * non-InputContentInfo argument throws ClassCastException here.
         */
        InputContentInfoApi25(@NonNull Object inputContentInfo)
        {
            this.inputContentInfo = (InputContentInfo) inputContentInfo;
        }

        InputContentInfoApi25(@NonNull Uri contentUri, @NonNull ClipDescription description, @Nullable Uri linkUri)
        {
            inputContentInfo = new InputContentInfo(contentUri, description, linkUri);
        }

        @NonNull
        @Override
        public Uri getContentUri()
        {
            return inputContentInfo.getContentUri();
        }

        @NonNull
        @Override
        public ClipDescription getDescription()
        {
            return inputContentInfo.getDescription();
        }

        @Nullable
        @Override
        public Uri getLinkUri()
        {
            return inputContentInfo.getLinkUri();
        }

        @Override
        public void requestPermission()
        {
            inputContentInfo.requestPermission();
        }

        @Override
        public void releasePermission()
        {
            inputContentInfo.releasePermission();
        }

        @Nullable
        @Override
        public Object getInfoObject()
        {
            // Returns the wrapped platform object itself, so wrap(getInfoObject()) gives a wrapper
            // around the same instance.
            return inputContentInfo;
        }
    }

    /**
     * Keeps the three values exactly as given; the permission methods are no-ops and getInfoObject
     * returns null.
     */
    private static final class InputContentInfoLegacy implements InputContentInfoImpl
    {

        @NonNull
        private final Uri contentUri;
        @NonNull
        private final ClipDescription description;
        @Nullable
        private final Uri linkUri;

        InputContentInfoLegacy(@NonNull Uri contentUri, @NonNull ClipDescription description, @Nullable Uri linkUri)
        {
            this.contentUri = contentUri;
            this.description = description;
            this.linkUri = linkUri;
        }

        @NonNull
        @Override
        public Uri getContentUri()
        {
            return contentUri;
        }

        @NonNull
        @Override
        public ClipDescription getDescription()
        {
            return description;
        }

        @Nullable
        @Override
        public Uri getLinkUri()
        {
            return linkUri;
        }

        @Override
        public void requestPermission()
        {

        }

        @Override
        public void releasePermission()
        {

        }

        @Nullable
        @Override
        public Object getInfoObject()
        {
            return null;
        }
    }

}
