/*
 * Subclasses FileProvider unchanged, inheriting all its file-sharing behaviour.
 */
package com.mivorio.dev628990.app719619;

import android.support.v4.content.FileProvider;

public class FileProviderWrapper extends FileProvider {
}
