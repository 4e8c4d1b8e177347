/*
 * Empty class with no fields or methods; its instances carry no data.
 */
package com.uni.huluzai_parent.login;

public class LoginFinishEvent {
}
