/*
 * Declares an empty class with no fields or methods.
 */
package com.uni.huluzai_parent.allpic;

public class Test {
}
