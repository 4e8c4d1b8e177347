/*
 * An empty event type whose meaning comes only from its class.
 */
package com.uni.huluzai_parent.utils;

public class ChildAddEvent {
}
