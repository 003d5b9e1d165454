package com.renveza.common.update_app;

import android.support.v4.content.FileProvider;

/**
 * The update dialog's own provider class name, so its manifest entry (authority
 * "<package>.update_app.fileprovider") is distinct from any other FileProvider declaration.
 */
public class UpdateFileProvider extends FileProvider {
}
