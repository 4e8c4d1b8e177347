/*
 * Provides a BaseModel whose execute ignores its observer and does nothing.
 */
package com.uni.huluzai_parent.main;

import com.uni.baselib.base.BaseModel;
import com.uni.baselib.base.BaseObserver;

public class MainModel extends BaseModel {


    @Override
    public void execute(BaseObserver observer) {
    }
}
