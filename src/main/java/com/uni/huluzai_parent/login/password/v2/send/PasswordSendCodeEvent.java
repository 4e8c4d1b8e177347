/*
 * Empty EventBus marker; both password pages shown finish their host activity when it arrives.
 */
package com.uni.huluzai_parent.login.password.v2.send;

public class PasswordSendCodeEvent {
}
