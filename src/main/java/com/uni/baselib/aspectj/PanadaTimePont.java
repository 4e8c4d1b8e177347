/*
 * Marker annotation with default class-file retention, so reflection cannot see it.
 */
package com.uni.baselib.aspectj;

public @interface PanadaTimePont {
}
