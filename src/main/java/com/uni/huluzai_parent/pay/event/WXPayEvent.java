/*
 * Empty class with no fields or methods; it carries no data.
 */
package com.uni.huluzai_parent.pay.event;

public class WXPayEvent {
}
