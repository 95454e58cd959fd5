/*
 * Declares an empty package-private class with no fields or methods.
 */
package tests;

class DirectoryApplyTest$1 {
}
