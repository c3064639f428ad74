/*
 * Accepts directories, skipping names that start with a dot unless showHidden is set, plus any
 * entry whose extension is one of six document and image types, in any letter case.
 */
package com.selrano.portal.ui.filter;

import com.selrano.portal.views.util.FileUtils;

import java.io.File;
import java.io.FileFilter;

public class DocumentFileFilter implements FileFilter {

	final boolean showHidden;

	public DocumentFileFilter(final boolean showHidden) {
		this.showHidden = showHidden;
	}

	public boolean accept(File file) {
		// Because && binds tighter than ||, the hidden-name check limits only the directory branch
		// and not the extension checks.
		return file.isDirectory() && (showHidden || !file.getName().startsWith("."))
				|| FileUtils.getExtension(file).equalsIgnoreCase(".udf")
				|| FileUtils.getExtension(file).equalsIgnoreCase(".pdf")
				|| FileUtils.getExtension(file).equalsIgnoreCase(".tiff")
				|| FileUtils.getExtension(file).equalsIgnoreCase(".tif")
				|| FileUtils.getExtension(file).equalsIgnoreCase(".jpg")
				|| FileUtils.getExtension(file).equalsIgnoreCase(".jpeg");
	}
}
