/*
 * Fluent base for share content. Each setter stores its value and returns this cast to T, so a
 * subclass declared with itself as T can chain calls in its own type. The dialog flag is not kept
 * per builder: it sits in ImageLoader's static dialogEnabled, so setting it on any builder changes
 * it for all of them.
 */
package net.jalvavan.easttv.thirdplatform;

import android.graphics.Bitmap;

import net.jalvavan.easttv.thirdplatform.share.image.ImageLoader;

public abstract class ShareBuilder<T> {
    private String url;
    private Bitmap image;
    private String title;
    private String text;
    private boolean fetchCode;
    /**
     * Used as the label until setLabel is called.
     */
    private String label = "分享";
    public T setUrl(String url) {
        this.url = url;
        return self();
    }

    /**
     * Writes a static field, so the value outlives this builder.
     */
    public T setDialogEnabled(boolean enabled) {
        ImageLoader.dialogEnabled = enabled;
        return self();
    }
    public T setTitle(String title) {
        this.title = title;
        return self();
    }
    public T setText(String text) {
        this.text = text;
        return self();
    }
    public String getText() {
        return text;
    }

    public boolean isFetchCode() {
        return fetchCode;
    }

    public boolean isDialogEnabled(){
        return ImageLoader.dialogEnabled;
    }
    public T setImage(Bitmap image) {
        this.image = image;
        return self();
    }

    public T setLabel(String label){
        this.label = label;
        return self();
    }
    public String getLabel(){
        return label;
    }
    public String getTitle() {
        return title;
    }

    public T setFetchCode(boolean fetchCode) {
        this.fetchCode = fetchCode;
        return self();
    }

    public String getUrl() {
        return url;
    }

    public Bitmap getImage() {
        return image;
    }

    /**
     * Because of erasure the cast does nothing here; if T is not the subclass's own type, the
     * ClassCastException happens where the caller uses the result.
     */
    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }
}
