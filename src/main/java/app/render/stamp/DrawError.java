/*
 * Error subclass holding only a message; methods need not declare it.
 */
package app.render.stamp;

public class DrawError extends Error {

	 public DrawError(String message) {
	     super(message);
	 }

}
