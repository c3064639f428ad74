package app.render;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import myjava.awt.image.s;

public class ImageLoader
implements s {

	/**
	 * Turns encodedPath into bytes and reads the image from memory; any IOException reaches the
	 * caller.
	 */
	public static myjava.awt.image.c_2
	loadImage( String encodedPath )
	throws IOException {
		byte[]bytes = DecodeKeys.decode( encodedPath );
		myjava.awt.image.c_2 image = f.a.b_2.a(
			new
			ByteArrayInputStream( bytes )
		);
		return image;
	} // loadImage

} // class
