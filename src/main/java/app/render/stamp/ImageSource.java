package app.render.stamp;

import graphics.core.image.ImageFrame;

import myjava.awt.image.BufferedImage;

import ui.kit.text.AttributeSet;

/**
 * load reads image data from attributes; scale returns that image fitted to a frame.
 */
public interface ImageSource
{
	public BufferedImage scale(ImageFrame box);

	public int getType();

	public void load(AttributeSet attr);
}
