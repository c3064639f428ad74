/*
 * Hands out one shared true Boolean and one shared false Boolean through static getters.
 */
package app.document.table;

public class BooleanConstants {

	private static Boolean TRUE_VALUE = true;
	private static Boolean FALSE_VALUE = false;

	public static Boolean getFalse() {

		return FALSE_VALUE;
	}
	
	public static Boolean getTrue() {
		
		return TRUE_VALUE;
	}
}
