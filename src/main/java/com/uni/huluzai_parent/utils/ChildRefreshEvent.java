/*
 * An empty event that ChildUtils posts after switching to another remaining child.
 */
package com.uni.huluzai_parent.utils;

public class ChildRefreshEvent {
}
