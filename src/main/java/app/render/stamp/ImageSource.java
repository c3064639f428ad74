/*
 * Contract for an image that load fills from attributes, scale sizes to a page and getType
 * describes.
 */
package app.render.stamp;

import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import javax.swing.text.AttributeSet;




public interface ImageSource
{
	public BufferedImage scale(PageFormat box);

	public int getType();

	public void load(AttributeSet attr);
}
