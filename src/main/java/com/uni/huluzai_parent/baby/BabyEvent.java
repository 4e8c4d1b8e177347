/*
 * Carries one public mutable flag, isDlOpen, and no behaviour.
 */
package com.uni.huluzai_parent.baby;

public class BabyEvent {
    public boolean isDlOpen;
}
