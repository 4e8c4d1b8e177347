/*
 * Empty EventBus marker event; FamilyPersonActivity finishes itself when it receives one.
 */
package com.uni.huluzai_parent.family.person;

public class FamilyChangeAdaminEvent {
}
