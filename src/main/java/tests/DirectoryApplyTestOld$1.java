/*
 * Declares an empty package-private class with no fields or methods.
 */
package tests;

class DirectoryApplyTestOld$1 {
}
