package com.xm.xmcommon.business.http;

import java.util.Map;

/**
 * One request for XMHttpRequestManager: url, method ("get" or "post"), form parameters, headers,
 * retries, and whether the parameters are encoded and the answer decoded.
 */
public class XMRequestParams {

    public static final String METHOD_GET = "get";
    public static final String METHOD_POST = "post";
    /** The encoding ep()/dr() select: XMBeinsHelper. */
    public static final String TYPE_BEINS = "beins";

    private final String url;
    private final String method;
    private final Map<String, String> paramMap;
    private final Map<String, String> headerMap;
    private final int retryCount;
    private final String encryptType;
    private final String decryptType;

    private XMRequestParams(Builder builder) {
        url = builder.url;
        method = builder.method;
        paramMap = builder.paramMap;
        headerMap = builder.headerMap;
        retryCount = builder.retryCount;
        encryptType = builder.encryptType;
        decryptType = builder.decryptType;
    }

    public String getUrl() {
        return url;
    }

    public String getMethod() {
        return method;
    }

    public Map<String, String> getParamMap() {
        return paramMap;
    }

    public Map<String, String> getHeaderMap() {
        return headerMap;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public String getEncryptType() {
        return encryptType;
    }

    public String getDecryptType() {
        return decryptType;
    }

    public static class Builder {
        private String url;
        private String method = METHOD_POST;
        private Map<String, String> paramMap;
        private Map<String, String> headerMap;
        private int retryCount;
        private String encryptType;
        private String decryptType;

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setMethod(String method) {
            this.method = method;
            return this;
        }

        public Builder get() {
            return setMethod(METHOD_GET);
        }

        public Builder post() {
            return setMethod(METHOD_POST);
        }

        public Builder setParamMap(Map<String, String> paramMap) {
            this.paramMap = paramMap;
            return this;
        }

        public Builder setHeaderMap(Map<String, String> headerMap) {
            this.headerMap = headerMap;
            return this;
        }

        public Builder setRetryCount(int retryCount) {
            this.retryCount = retryCount;
            return this;
        }

        public Builder setEncryptType(String encryptType) {
            this.encryptType = encryptType;
            return this;
        }

        public Builder setDecryptType(String decryptType) {
            this.decryptType = decryptType;
            return this;
        }

        /** Encode the parameters. */
        public Builder ep() {
            return setEncryptType(TYPE_BEINS);
        }

        /** Decode the answer. */
        public Builder dr() {
            return setDecryptType(TYPE_BEINS);
        }

        public XMRequestParams build() {
            return new XMRequestParams(this);
        }
    }
}
