/*
 * A BaseModel subclass whose execute body is empty, so it sends no request and never calls the
 * observer.
 */
package com.uni.huluzai_parent.login.password.v2.model;

import com.uni.baselib.base.BaseModel;
import com.uni.baselib.base.BaseObserver;

public class PasswordSetModel extends BaseModel {
    @Override
    public void execute(BaseObserver observer) {
    }
}
