/*
 * Calls BitFlags32.bitOf for seven positions when ready initializes, discarding each result; ready
 * is always true.
 */
package app.view;

import app.util.codec.BitFlags32;

public interface StartupCheck {
	
	boolean ready = checkBits();
	
	public static boolean checkBits() {

		BitFlags32.bitOf(10);
		BitFlags32.bitOf(1);
		BitFlags32.bitOf(2);
		BitFlags32.bitOf(3);
		BitFlags32.bitOf(4);
		BitFlags32.bitOf(5);
		BitFlags32.bitOf(6);
		
		return true;
	}

}
