/*
 * Integer type constants, each computed by BitFlags32.bitOf from a fixed number.
 */
package app.constants;

import app.util.codec.BitFlags32;

public interface Ids {
	
	public static final int TYPE_ONE =  BitFlags32.bitOf(0x1);
	
	public static final int TYPE_TWO =  BitFlags32.bitOf(0x2);
	public static final int TYPE_TEN =  BitFlags32.bitOf(0xA);
	public static final int TYPE_ELEVEN = BitFlags32.bitOf(0xB);

}
