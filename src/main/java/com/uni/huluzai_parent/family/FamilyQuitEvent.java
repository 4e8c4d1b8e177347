/*
 * An empty marker posted on EventBus; FamilyActivity.doQuit receives it and closes the page.
 */
package com.uni.huluzai_parent.family;

public class FamilyQuitEvent {
    //家长退出家庭组事件，该事件会关闭FamilyActivity
}
