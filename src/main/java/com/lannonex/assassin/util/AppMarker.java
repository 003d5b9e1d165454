/*
 * Declares an empty class that has no fields or methods.
 */
package com.lannonex.assassin.util;

public class AppMarker {
}
