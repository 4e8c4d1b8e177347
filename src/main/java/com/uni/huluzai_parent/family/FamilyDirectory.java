/*
 * Holds the list of relations a guardian can have to a child, each an id with a name; plain
 * getters and setters carry the data, and the list stays null until something sets it.
 */
package com.uni.huluzai_parent.family;

import java.util.List;

/**
 * Relationship dictionary: the relations a guardian can have to a child.
 */
public class FamilyDirectory {

    private List<RelationshipBean> relationships;

    public List<RelationshipBean> getRelationships() {
        return relationships;
    }

    public void setRelationships(List<RelationshipBean> relationships) {
        this.relationships = relationships;
    }

    public static class RelationshipBean {
        private int id;
        private String rName;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        /**
         * The getter keeps the field's lower-case r as getrName, so callers must use that
         * spelling.
         */
        public String getrName() {
            return rName;
        }

        public void setrName(String rName) {
            this.rName = rName;
        }
    }
}
