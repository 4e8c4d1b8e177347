/*
 * Declares an empty public class with no fields or methods.
 */
package com.uni.baselib.values;

public class DrawableFactory {
}
