/*
 * Declares an empty class with no fields or methods.
 */
package com.uni.baselib.aspectj;

public class AspectJService {
}
