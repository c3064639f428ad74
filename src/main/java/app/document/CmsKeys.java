package app.document;

import java.awt.Color;

/**
 * Colours of the debug outlines.
 */
public class CmsKeys {

	public static Color debugColor = Color.red;

}
