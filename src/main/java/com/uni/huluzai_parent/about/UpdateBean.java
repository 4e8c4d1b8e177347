package com.uni.huluzai_parent.about;

/**
 * Version check answer, the same as the base library's: updateType null or 0 no prompt, 1 optional, 2 forced.
 */
public class UpdateBean extends com.uni.baselib.biz.UpdateBean {
}
