/*
 * Decodes an encoded path string to bytes with DecodeKeys and reads them as an image with ImageIO.
 */
package app.render;

import java.awt.image.BufferedImage;
import app.document.DecodeKeys;
import javax.imageio.ImageIO;

import java.io.ByteArrayInputStream;
import java.io.IOException;


public class ImageLoader
{

	public static BufferedImage
	loadImage( String encodedPath )
	throws IOException {
		byte[]bytes = DecodeKeys.decode( encodedPath );
		// ImageIO.read returns null when no reader recognizes the bytes.
		BufferedImage image = ImageIO.read(
			new
			ByteArrayInputStream( bytes )
		);
		return image;
	} // loadImage

} // class
