package app.layout.render;

import app.util.codec.ParseUtil;

public abstract class MeasureSource implements TextMetrics {
	public MeasureSource() {
	}

	public float getHeight() {
		return ParseUtil.toBounds(this.getBounds(0, this.getLineCount())).width;
	}
}
