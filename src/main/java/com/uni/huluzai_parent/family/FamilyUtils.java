/*
 * Declares an empty class with no fields or methods.
 */
package com.uni.huluzai_parent.family;

public class FamilyUtils {
}
