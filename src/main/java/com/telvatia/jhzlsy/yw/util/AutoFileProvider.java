/*
 * FileProvider subclass that adds nothing and behaves exactly like FileProvider.
 */
package com.telvatia.jhzlsy.yw.util;

import androidx.core.content.FileProvider;

public class AutoFileProvider extends FileProvider {

}
