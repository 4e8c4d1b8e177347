/*
 * An empty event that ChildUtils posts when no children remain stored.
 */
package com.uni.huluzai_parent.utils;

public class ChildNullEvent {
}
