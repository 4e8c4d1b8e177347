/*
 * Builds request models by reflection from a class object.
 */
package com.uni.baselib.base;

public class NetConnect {

    public static BaseModel request(Class clazz) {
        BaseModel model = null;
        try {
            // Needs an accessible no-argument constructor. Any failure, including a class that is
            // not a BaseModel, is logged and returns null.
            model = (BaseModel) clazz.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }
}
