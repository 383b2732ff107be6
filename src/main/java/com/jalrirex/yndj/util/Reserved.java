/*
 * Declares an empty public class with no fields or methods.
 */
package com.jalrirex.yndj.util;

public class Reserved {
}
