/*
 * Carries the per-task state of a download through the DownloadTask interface: key, channel and
 * source tags, paths, sizes, status and error codes, retry and pause flags, network info, extra
 * JSON and source config. The nested Builder fills one instance in place, and a few instance
 * setters plus withChannel keep changing that same object after build(). isVerified combines the
 * raw extra JSON and the etag through JsonUtils and Validator. Every other member is a plain field
 * read or write.
 */
package app.download.model;

import com.ss.android.common.ui.b_2;
import com.ss.android.common.ui.f;

import app.download.sdk.api.base.model.DownloadTask;
import app.download.sdk.api.base.util.Validator;
import app.download.sdk.engine.downloader.config.SourceConfig;
import app.download.sdk.engine.downloader.util.JsonUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class TaskInfo implements DownloadTask {
    public static final class Builder {
        /**
         * The protected constructor is reachable here because Builder is nested. Every setter
         * mutates this one task and build() returns it uncopied, so a reused Builder changes tasks
         * already built.
         */
        TaskInfo task = new TaskInfo();

        public Builder setMimeType(String mimeType) {
            task.mimeType = mimeType;
            return this;
        }

        // Alias of setTotalSize
        @Deprecated
        public Builder setId(long id) {
            // Writes into totalSize rather than a separate id. setId(42) leaves getTotalSize()
            // returning 42, and a later setTotalSize overwrites it.
            return setTotalSize(id);
        }

        public Builder setKey(String key) {
            task.key = key;
            return this;
        }

        public Builder setEtag(String etag) {
            task.etag = etag;
            return this;
        }

        public Builder setChannel(String channel) {
            task.channel = channel;
            return this;
        }

        public Builder setSourceTag(String sourceTag) {
            task.sourceTag = sourceTag;
            return this;
        }

        public Builder setDumpEnabled(boolean dumpEnabled) {
            task.dumpEnabled = dumpEnabled;
            return this;
        }

        public Builder setLogPath(String logPath) {
            task.logPath = logPath;
            return this;
        }

        public Builder setIconPath(String iconPath) {
            task.iconPath = iconPath;
            return this;
        }

        public Builder setWifiOnly(boolean wifiOnly) {
            task.wifiOnly = wifiOnly;
            return this;
        }

        public Builder setStatusCode(int statusCode) {
            task.statusCode = statusCode;
            return this;
        }

        public Builder setRetryAllowed(boolean retryAllowed) {
            task.retryAllowed = retryAllowed;
            return this;
        }

        public Builder setPaused(boolean paused) {
            task.paused = paused;
            return this;
        }

        public Builder setTitle(String title) {
            task.title = title;
            return this;
        }

        public Builder setDownloadedSize(long downloadedSize) {
            task.downloadedSize = downloadedSize;
            return this;
        }

        public Builder setErrorCode(int errorCode) {
            task.errorCode = errorCode;
            return this;
        }

        /**
         * The b_2 value is stored as given, and getNetworkInfo returns that same reference.
         */
        public Builder setNetworkInfo(b_2 networkInfo) {
            task.networkInfo = networkInfo;
            return this;
        }

        /**
         * Fills extraJson only. isVerified reads extraJsonRaw, which no setter in this class
         * fills.
         */
        public Builder setExtraJson(JSONObject extraJson) {
            task.extraJson = extraJson;
            return this;
        }

        public Builder setSourceConfig(SourceConfig sourceConfig) {
            task.sourceConfig = sourceConfig;
            return this;
        }

        public TaskInfo build() {
            return task;
        }

        public Builder setTotalSize(long totalSize) {
            task.totalSize = totalSize;
            return this;
        }
    }

    protected String key;
    protected String channel;
    protected String sourceTag;
    /**
     * dumpEnabled, retryAllowed, active, enabled and resumeSupported start true, retryCount is 2,
     * mode is 1 and debug is false. Every other field starts at its Java zero or null value.
     */
    protected boolean dumpEnabled = true;
    protected String logPath;
    protected String iconPath;
    protected f trackInfo;
    protected boolean wifiOnly;
    protected int statusCode;
    protected boolean retryAllowed = true;
    protected boolean paused;
    protected String title;
    protected long downloadedSize;
    protected long totalSize;
    protected int errorCode;
    protected b_2 networkInfo;
    /**
     * Separate from extraJson: the Builder's setExtraJson fills the other one, and this raw object
     * is what isVerified converts and checks.
     */
    protected JSONObject extraJsonRaw;
    /**
     * eventTag, source, category, headers, urlTag, dataTag, sizeHint, resumable and trackInfo have
     * no setter here. They keep null, false or 0 unless a subclass assigns them.
     */
    protected String eventTag;
    protected SourceConfig sourceConfig;
    protected boolean active = true;
    protected String source;
    protected String etag;
    protected String category;
    protected int retryCount = 2;
    protected Map<String, String> headers;
    protected String mimeType;
    /**
     * Starts at 1. Only the instance-level setMode changes it, as the Builder has no mode setter.
     */
    protected int mode = 1;
    protected long sizeHint;
    protected JSONObject extraJson;
    protected String urlTag;
    protected String dataTag;
    /**
     * segmentList and segments are distinct fields with their own getters, and neither is assigned
     * in this class.
     */
    protected List<String> segmentList;
    protected List<String> segments;
    protected boolean resumable;
    protected boolean enabled = true;
    protected boolean resumeSupported = true;
    protected boolean debug = false;

    /**
     * Protected, so code outside this package and its subclasses must create tasks through
     * Builder.
     */
    protected TaskInfo() {
    }

    @Override
    public int getStatusCode() {
        return statusCode;
    }

    @Override
    public f getTrackInfo() {
        return trackInfo;
    }

    @Override
    public boolean isWifiOnly() {
        return wifiOnly;
    }

    @Override
    public SourceConfig getSourceConfig() {
        return sourceConfig;
    }

    // Checks the etag against the converted raw extra JSON
    @Override
    public boolean isVerified() {
        // Both inputs are read through the getters, so a subclass overriding getExtraJsonRaw or
        // getEtag changes what is checked. The boolean returned is whatever Validator.check
        // returns.
        return Validator.check(JsonUtils.convert(getExtraJsonRaw()), getEtag());
    }

    @Override
    public int getRetryCount() {
        return retryCount;
    }

    @Override
    public int getMode() {
        return mode;
    }

    @Override
    public String getUrlTag() {
        return urlTag;
    }

    @Override
    public String getDataTag() {
        return dataTag;
    }

    @Override
    public boolean isResumeSupported() {
        return resumeSupported;
    }

    @Override
    public boolean isResumable() {
        return resumable;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    // Same as setChannel
    @Override
    public DownloadTask withChannel(String channel) {
        // Returns this same object typed as DownloadTask, not a copy, so the channel change is
        // visible to every holder of the task.
        return setChannel(channel);
    }

    @Override
    public List<String> getSegmentList() {
        return segmentList;
    }

    @Override
    public String getCategory() {
        return category;
    }

    @Override
    public long getTotalSize() {
        return totalSize;
    }

    @Override
    public String getEventTag() {
        return eventTag;
    }

    @Override
    public long getSizeHint() {
        return sizeHint;
    }

    @Override
    public long getDownloadedSize() {
        return downloadedSize;
    }

    @Override
    public String getMimeType() {
        return mimeType;
    }

    @Override
    public String getEtag() {
        return etag;
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }

    @Override
    public boolean isActive() {
        return active;
    }

    @Override
    public boolean isRetryAllowed() {
        return retryAllowed;
    }

    @Override
    public boolean isDebug() {
        return debug;
    }

    @Override
    public String getChannel() {
        return channel;
    }

    @Override
    public String getSource() {
        return source;
    }

    @Override
    public JSONObject getExtraJsonRaw() {
        return extraJsonRaw;
    }

    @Override
    public boolean isPaused() {
        return paused;
    }

    @Override
    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String getSourceTag() {
        return sourceTag;
    }

    @Override
    public boolean isDumpEnabled() {
        return dumpEnabled;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getLogPath() {
        return logPath;
    }

    @Override
    public String getIconPath() {
        return iconPath;
    }

    @Override
    public b_2 getNetworkInfo() {
        return networkInfo;
    }

    @Override
    public List<String> getSegments() {
        return segments;
    }

    @Override
    public JSONObject getExtraJson() {
        return extraJson;
    }

    @Override
    public String getKey() {
        return key;
    }

    /**
     * These instance setters modify the built task in place. All but setDownloadedSize return
     * this, so calls can chain.
     */
    public TaskInfo setTotalSize(long totalSize) {
        this.totalSize = totalSize;
        return this;
    }

    public TaskInfo setKey(String key) {
        this.key = key;
        return this;
    }

    public TaskInfo setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    /**
     * Returns void, unlike the other setters, so it ends a call chain.
     */
    public void setDownloadedSize(long downloadedSize) {
        this.downloadedSize = downloadedSize;
    }

    public TaskInfo setLogPath(String logPath) {
        this.logPath = logPath;
        return this;
    }

    public TaskInfo setMode(int mode) {
        this.mode = mode;
        return this;
    }
}
