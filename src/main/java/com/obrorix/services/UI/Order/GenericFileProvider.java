/*
 * Subclasses FileProvider without changes.
 */
package com.obrorix.services.UI.Order;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}
