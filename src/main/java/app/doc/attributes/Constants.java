/*
 * Declares shared constants in nested interfaces: a base color and, in Mode, six int flags from
 * BitFlags32.bitOf.
 */
package app.doc.attributes;

import java.awt.Color;


import app.util.codec.BitFlags32;

public interface Constants {
	
	Color BASE_KEY = Color.BLACK;
	
	public interface Extended extends Constants {
		
	}
	
	public interface Basic extends Constants {

	}
	
	public interface Custom extends Constants {
		
	}
	
	public interface Mode extends Constants {

		int MODE_A = BitFlags32.bitOf(1);
		int MODE_B = BitFlags32.bitOf(2);
		int MODE_C = BitFlags32.bitOf(3);
		int MODE_D = BitFlags32.bitOf(6);
		int MODE_E = BitFlags32.bitOf(7);
		int MODE_F = BitFlags32.bitOf(8);

		/**
		 * Runs when Mode's fields initialize; checkBits calls bitOf twice, discards both results
		 * and returns true.
		 */
		boolean ready = checkBits();

		public static boolean checkBits() {

			BitFlags32.bitOf(11);
			BitFlags32.bitOf(12);
			
			return true;
		}
	}
	
	public interface Flags {}
}
