/*
 * Wraps a list of login child entries and stores and returns that same list reference.
 */
package com.uni.huluzai_parent.person;

import com.uni.huluzai_parent.login.LoginBean;

import java.util.List;

//孩子列表
public class PersonChildList {
    private List<LoginBean.ChildListBean> children;

    public List<LoginBean.ChildListBean> getChildren() {
        return children;
    }

    public void setChildren(List<LoginBean.ChildListBean> children) {
        this.children = children;
    }
}
