/*
 * Describes an installable item to download through DownloadItem: package, version name and code,
 * source URL, MD5, save path, icon, title and description, plus enable and forced flags. The
 * nested Builder fills one instance in place and build() returns that instance. setVersionCode and
 * setTitle let callers change it afterwards.
 */
package app.download.model;

import app.download.sdk.api.base.model.DownloadItem;

import org.json.JSONObject;

public class ItemInfo implements DownloadItem {
    /**
     * All setters write into this one info object and build() returns it uncopied, so reusing a
     * Builder after build() alters items already handed out.
     */
    public static final class Builder {
        ItemInfo info = new ItemInfo();

        public Builder setPackageName(String packageName) {
            info.packageName = packageName;
            return this;
        }

        public Builder setVersionName(String versionName) {
            info.versionName = versionName;
            return this;
        }

        public Builder setUrl(String url) {
            info.url = url;
            return this;
        }

        public Builder setMd5(String md5) {
            info.md5 = md5;
            return this;
        }

        public Builder setSavePath(String savePath) {
            info.savePath = savePath;
            return this;
        }

        public Builder setIconUrl(String iconUrl) {
            info.iconUrl = iconUrl;
            return this;
        }

        /**
         * Both deprecated setters ignore their argument and change nothing.
         */
        @Deprecated
        public Builder setLegacyName(String legacyName) {
            return this;
        }

        @Deprecated
        public Builder setLegacyFlag(boolean legacyFlag) {
            return this;
        }

        public Builder setDescription(String description) {
            info.description = description;
            return this;
        }

        public Builder setTitle(String title) {
            info.title = title;
            return this;
        }

        public Builder setVersionCode(int versionCode) {
            info.versionCode = versionCode;
            return this;
        }

        public Builder setForced(boolean forced) {
            info.forced = forced;
            return this;
        }

        public Builder setEnabled(boolean enabled) {
            info.enabled = enabled;
            return this;
        }

        public ItemInfo build() {
            return info;
        }
    }

    protected String packageName;
    protected String versionName;
    protected int versionCode;
    protected String url;
    protected String md5;
    protected String savePath;
    protected String iconUrl;
    protected String description;
    protected String title;
    /**
     * Transient, so Java serialization skips it. Nothing here assigns it, so getExtra returns null
     * unless a subclass sets it.
     */
    protected transient Object extra;
    /**
     * Items are enabled and not forced unless the Builder says otherwise.
     */
    protected boolean enabled = true;
    protected boolean forced = false;
    /**
     * signature, extraJson and meta have no Builder setter, so they stay null unless a subclass
     * assigns them.
     */
    protected String signature;
    protected JSONObject extraJson;
    protected JSONObject meta;

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getPackageName() {
        return packageName;
    }

    @Override
    public String getVersionName() {
        return versionName;
    }

    @Override
    public String getSignature() {
        return signature;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getMd5() {
        return md5;
    }

    @Override
    public String getSavePath() {
        return savePath;
    }

    @Override
    public String getIconUrl() {
        return iconUrl;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public Object getExtra() {
        return extra;
    }

    @Override
    public int getVersionCode() {
        return versionCode;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public boolean isForced() {
        return forced;
    }

    @Override
    public JSONObject getExtraJson() {
        return extraJson;
    }

    @Override
    public JSONObject getMeta() {
        return meta;
    }

    /**
     * Post-build setters mutate this instance directly, so every holder of the item sees the
     * change.
     */
    @Override
    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
    }
}
