package com.xyz.sdk.ads.source.gdt;

import com.xyz.sdk.e.source.baidu.BaiduMaterial;

/**
 * Material info of the GDT and Klevin ads: the same holder as the Baidu source's, whose setters
 * store under the names their converters use.
 */
public class GdtMaterialInfo extends BaiduMaterial {
}
