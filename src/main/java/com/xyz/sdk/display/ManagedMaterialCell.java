package com.xyz.sdk.display;

/** A cell whose content the ad network's SDK draws (its video view). */
public interface ManagedMaterialCell extends MaterialCell {
}
