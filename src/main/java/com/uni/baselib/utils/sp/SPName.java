/*
 * Declares public string constants; some values differ from their names, e.g. TEACHER_SCREEN holds
 * "v2check".
 */
package com.uni.baselib.utils.sp;

public class SPName {
    public static final String ORDER = "order";
    public static final String PERSONAL = "Person";
    public static final String TEACHER_SCREEN = "v2check";
    //系统
    public static final String SYSTEM = "SYSTEM";
    public static final String SETTING= "SETTING";


}
