/*
 * Exposes app files through the androidx FileProvider, unchanged, under this class's name.
 */
package com.talbevel.teacher.ui;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider {

}
