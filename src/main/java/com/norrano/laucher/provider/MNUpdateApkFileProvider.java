/*
 * Subclasses FileProvider without adding anything, giving the app its own provider type.
 */
package com.norrano.laucher.provider;

import androidx.core.content.FileProvider;

public class MNUpdateApkFileProvider extends FileProvider {
}
