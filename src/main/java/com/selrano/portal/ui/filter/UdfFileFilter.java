/*
 * Accepts directories, leaving out dot-prefixed names unless showHidden is set, plus any entry
 * whose extension is .udf in any letter case.
 */
package com.selrano.portal.ui.filter;

import com.selrano.portal.views.util.FileUtils;

import java.io.File;
import java.io.FileFilter;

public class UdfFileFilter implements FileFilter {

	final boolean showHidden;

	public UdfFileFilter(final boolean showHidden) {
		this.showHidden = showHidden;
	}

	public boolean accept(File file) {
		return file.isDirectory() && (showHidden || !file.getName().startsWith("."))
				|| FileUtils.getExtension(file).equalsIgnoreCase(".udf");
	}
}
