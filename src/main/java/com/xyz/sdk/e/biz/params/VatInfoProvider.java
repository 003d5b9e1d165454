package com.xyz.sdk.e.biz.params;

/** Where the user came from (source platform and qid), and when that was recorded. */
public interface VatInfoProvider {

    String srcQid();

    String srcPlat();

    long srcTime();

    void updateSource(String plat, String qid);
}
