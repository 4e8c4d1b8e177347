/*
 * Response model for the unconfirmed-children request: a list of children, each with an id, a
 * name, an int sex code and a face image URL.
 */
package com.uni.huluzai_parent.main;

import java.util.List;

public class MainUnConfirmChild {

    /**
     * MainPresenter sends this list to the view, and MainChildDialog indexes it by position, so
     * the dialog needs it non-null and long enough for that position.
     */
    private List<UnconfirmedChildrenBean> unconfirmedChildren;

    public List<UnconfirmedChildrenBean> getUnconfirmedChildren() {
        return unconfirmedChildren;
    }

    public void setUnconfirmedChildren(List<UnconfirmedChildrenBean> unconfirmedChildren) {
        this.unconfirmedChildren = unconfirmedChildren;
    }

    /**
     * One child entry. MainChildDialog shows name and faceImg, and MainPresenter collects childId
     * from each entry.
     */
    public static class UnconfirmedChildrenBean {

        private int childId;
        private String name;
        private int sex;
        private String faceImg;

        public int getChildId() {
            return childId;
        }

        public String getFaceImg() {
            return faceImg;
        }

        public String getName() {
            return name;
        }

        public int getSex() {
            return sex;
        }

        public void setChildId( int childId ) {
            this.childId = childId;
        }

        public void setFaceImg( String faceImg ) {
            this.faceImg = faceImg;
        }

        public void setName( String name ) {
            this.name = name;
        }

        public void setSex( int sex ) {
            this.sex = sex;
        }
    }
}
