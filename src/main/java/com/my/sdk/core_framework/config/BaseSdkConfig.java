package com.my.sdk.core_framework.config;

import android.content.Context;

import com.my.sdk.core_framework.init.InitConfig;

/**
 * 基础SDK配置: the context it is attached to and the channel id (qid) it resolves.
 */
public abstract class BaseSdkConfig implements InitConfig {

    private Context context;
    private String qid;
    private boolean logEnabled;

    public BaseSdkConfig attach(Context context) {
        this.context = context;
        return this;
    }

    @Override
    public Context getContext() {
        return context;
    }

    /** Stores the qid as resolveQid turns it. */
    public void setQid(String qid) {
        this.qid = resolveQid(qid);
    }

    protected String resolveQid(String qid) {
        return qid;
    }

    @Override
    public boolean isLogEnabled() {
        return logEnabled;
    }

    public abstract String getSdkVersion();
}
