/*
 * Declares an interface with no members, so implementing it adds no required methods.
 */
package com.uni.huluzai_parent.vip.segment.payment;

public interface IVipSegPayContract {
}
