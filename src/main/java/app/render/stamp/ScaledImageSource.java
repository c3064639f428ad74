/*
 * Holds an image and paint flags that load reads from attributes. scale returns that image sized
 * to a page and throws when load supplied no image.
 */
package app.render.stamp;

import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import javax.swing.text.AttributeSet;




import app.doc.attributes.Attributes2;

public class ScaledImageSource implements ImageSource
{
	protected BufferedImage		image;
	protected int				flags;

	public ScaledImageSource()
	{
		this.image = null;
		this.flags = 0x0000;
	}

	@Override
	public BufferedImage scale(PageFormat g)
	{
		BufferedImage map = null;
		BufferedImage target = image;

		if (target != null)
		{
			double s1 = target.getWidth();
			double s2 = target.getHeight();
			double d1, d2;

			// Bit 2 of the flags sizes the result to the imageable area instead of the full page.
			if ((flags & 2) != 0)
			{
				d1 = g.getImageableWidth();
				d2 = g.getImageableHeight();
			}

			else
			{
				d1 = g.getWidth();
				d2 = g.getHeight();
			}

			if ((d1 == s1) && (d2 == s2))
			{
				map = target;
			}

			else
			{
				int type = target.getType();

				// A type of 0 or below becomes 2, TYPE_INT_ARGB, which the constructor accepts.
				if (type <= 0)
				{
					type = 2;
				}

				// Page sizes are truncated to whole pixels, so 612.5 by 792 makes a 612 by 792
				// image.
				map = new BufferedImage((int) d1, (int) d2, type);

				// Only when the 0xff00 bits equal 1024 is the image resampled with bilinear
				// interpolation; otherwise its pixels are copied unscaled.
				if ((flags & 0xff00) != 1024)
				{
					target.copyData(map.getRaster());
				}

				else
				{
					AffineTransform xfrm = new AffineTransform();
					double kx = d1 / s1;
					double ky = d2 / s2;

					xfrm.scale(kx, ky);

					AffineTransformOp op = new AffineTransformOp(xfrm, 2);

					op.filter(target, map);
				}
			}
		}
		else
		{
			throw new RuntimeException("hata");
		}

		return (map);
	}

	@Override
	public void load(AttributeSet attr)
	{
		flags = Attributes2.ContentAttributes.getPaintStrategy(attr);

		image = Attributes2.getImageData(attr);

	}

	@Override
	public int getType()
	{
		// The type is only the low byte of the flags.
		return (flags & 0xff);
	}
}
