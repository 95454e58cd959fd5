/*
 * Provides a static print method that accepts a message and does nothing.
 */
package tests;

public class Logger {

	public static void print ( String msg){}

}
