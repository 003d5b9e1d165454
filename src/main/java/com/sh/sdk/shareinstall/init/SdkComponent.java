package com.sh.sdk.shareinstall.init;

// 标记接口
public interface SdkComponent {
}
