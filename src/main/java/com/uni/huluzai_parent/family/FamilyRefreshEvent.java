/*
 * An empty marker event; FamilyActivity.doRefreshView receives it and reloads the member list.
 */
package com.uni.huluzai_parent.family;

public class FamilyRefreshEvent {
    //需要刷新FamilyActivity页面
}
