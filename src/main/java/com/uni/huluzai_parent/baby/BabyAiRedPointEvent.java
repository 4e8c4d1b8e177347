/*
 * Empty type with no fields or methods; any use relies on its class alone.
 */
package com.uni.huluzai_parent.baby;

public class BabyAiRedPointEvent {
}
