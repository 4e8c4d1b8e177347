/*
 * Empty class with no fields or methods, so it carries no data.
 */
package com.uni.huluzai_parent.growthalbum.v2;

public class GrowSingleEvent {

}
