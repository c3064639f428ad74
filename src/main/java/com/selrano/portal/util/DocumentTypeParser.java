package com.selrano.portal.util;

import com.selrano.portal.views.tasks.ConnectionHolder;

import java.util.List;

import tr.melvono.db.dvo.TDosya;
import tr.melvono.db.dvo.TEvrakTuru;

/**
 * The document types that may be sent to a file, as the portal lists them for that file.
 */
public class DocumentTypeParser {

	/**
	 * Asks the portal through the current session which document types the file accepts. Any
	 * failure of the request or of reading its answer is thrown to the caller.
	 */
	public static List<TEvrakTuru> parseDocumentTypes(TDosya dosya) throws Exception {
		return ConnectionHolder.session.parseEvrakTurleri(ConnectionHolder.connector
				.fetch(ConnectionHolder.session.gonderilebilecekEvrakTurleriRequest(dosya)));
	}
}
