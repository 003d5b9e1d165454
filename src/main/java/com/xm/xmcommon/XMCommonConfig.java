package com.xm.xmcommon;

import com.xm.thirdsdk.ashum.ShuMeiParamConfig;
import com.xm.xmcommon.interfaces.IAttributionInfoListener;
import com.xm.xmcommon.interfaces.IOaidInitListener;
import com.xm.xmcommon.interfaces.IXMCustomParams;

import java.util.Map;
import java.util.concurrent.ExecutorService;

/**
 * What the app hands the common library at start (XMCommonManager.preInit / init).
 */
public class XMCommonConfig {

    private final String appTypeId;
    private final String appQid;
    private final boolean isTest;
    private final IXMCustomParams customParams;
    private final boolean agreePrivacyPolicy;
    private final ShuMeiParamConfig shuMeiParamConfig;
    private String appSubId;
    private boolean logEnable;
    private ExecutorService executorService;
    private IAttributionInfoListener attributionInfoListener;
    private IOaidInitListener oaidInitListener;
    private Map<String, String> historyParams;
    private String smallVer;

    private XMCommonConfig(Builder builder) {
        appTypeId = builder.appTypeId;
        appQid = builder.appQid;
        isTest = builder.isTest;
        customParams = builder.customParams;
        agreePrivacyPolicy = builder.agreePrivacyPolicy;
        shuMeiParamConfig = builder.smOrganization == null ? null : new ShuMeiParamConfig(builder.smOrganization);
        appSubId = builder.appSubId;
        logEnable = builder.logEnable;
        executorService = builder.executorService;
        attributionInfoListener = builder.attributionInfoListener;
        oaidInitListener = builder.oaidInitListener;
        historyParams = builder.historyParams;
        smallVer = builder.smallVer;
    }

    public String getAppTypeId() {
        return appTypeId;
    }

    public String getAppQid() {
        return appQid;
    }

    public boolean isTest() {
        return isTest;
    }

    public IXMCustomParams getCustomParams() {
        return customParams;
    }

    public boolean isAgreePrivacyPolicy() {
        return agreePrivacyPolicy;
    }

    public ShuMeiParamConfig getShuMeiParamConfig() {
        return shuMeiParamConfig;
    }

    public String getAppSubId() {
        return appSubId;
    }

    public boolean isLogEnable() {
        return logEnable;
    }

    public ExecutorService getExecutorService() {
        return executorService;
    }

    public IAttributionInfoListener getAttributionInfoListener() {
        return attributionInfoListener;
    }

    public IOaidInitListener getOaidInitListener() {
        return oaidInitListener;
    }

    /** qid and install date ("qid", "installdate") kept by an earlier version of the app. */
    public Map<String, String> getHistoryParams() {
        return historyParams;
    }

    public String getSmallVer() {
        return smallVer;
    }

    public static class Builder {
        private String appTypeId;
        private String appQid;
        private boolean isTest;
        private IXMCustomParams customParams;
        private boolean agreePrivacyPolicy;
        private String smOrganization;
        private String appSubId;
        private boolean logEnable;
        private ExecutorService executorService;
        private IAttributionInfoListener attributionInfoListener;
        private IOaidInitListener oaidInitListener;
        private Map<String, String> historyParams;
        private String smallVer;

        public Builder setAppTypeId(String appTypeId) {
            this.appTypeId = appTypeId;
            return this;
        }

        public Builder setAppQid(String appQid) {
            this.appQid = appQid;
            return this;
        }

        public Builder setTest(boolean isTest) {
            this.isTest = isTest;
            return this;
        }

        public Builder setCustomParams(IXMCustomParams customParams) {
            this.customParams = customParams;
            return this;
        }

        public Builder setAgreePrivacyPolicy(boolean agreePrivacyPolicy) {
            this.agreePrivacyPolicy = agreePrivacyPolicy;
            return this;
        }

        public Builder setSmOrganization(String smOrganization) {
            this.smOrganization = smOrganization;
            return this;
        }

        public Builder setAppSubId(String appSubId) {
            this.appSubId = appSubId;
            return this;
        }

        public Builder setLogEnable(boolean logEnable) {
            this.logEnable = logEnable;
            return this;
        }

        public Builder setExecutorService(ExecutorService executorService) {
            this.executorService = executorService;
            return this;
        }

        public Builder setAttributionInfoListener(IAttributionInfoListener attributionInfoListener) {
            this.attributionInfoListener = attributionInfoListener;
            return this;
        }

        public Builder setOaidInitListener(IOaidInitListener oaidInitListener) {
            this.oaidInitListener = oaidInitListener;
            return this;
        }

        public Builder setHistoryParams(Map<String, String> historyParams) {
            this.historyParams = historyParams;
            return this;
        }

        public Builder setSmallVer(String smallVer) {
            this.smallVer = smallVer;
            return this;
        }

        public XMCommonConfig build() {
            return new XMCommonConfig(this);
        }
    }
}
