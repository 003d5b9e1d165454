package com.xyz.sdk.ads.source.gdt;

/** Material info of GDT's native ads: the same holder as GdtMaterialInfo. */
public class GdtNativeMaterialInfo extends GdtMaterialInfo {
}
