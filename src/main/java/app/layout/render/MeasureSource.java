/*
 * Derives the advance as the width of bounds spanning every character, from 0 to getCharCount.
 */
package app.layout.render;

import app.util.codec.ParseUtil;

public abstract class MeasureSource implements TextMetrics {
	public MeasureSource() {
	}

	public float getAdvance() {
		return ParseUtil.toBounds(this.getBounds(0, this.getCharCount())).width;
	}
}
