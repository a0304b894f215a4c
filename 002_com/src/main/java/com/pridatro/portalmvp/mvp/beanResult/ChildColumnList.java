/*
 * Recursive tree node: each column holds a list of columns of its own type, and that nesting has
 * no depth limit.
 */
package com.pridatro.portalmvp.mvp.beanResult;

import java.io.Serializable;
import java.util.List;

/**
 * A column of the portal and its child columns.
 */
public class ChildColumnList implements Serializable {
    private int id;
    private String name;
    private List<ChildColumnList> childColumnList;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<ChildColumnList> getChildColumnList() {
        return childColumnList;
    }

    @Override
    public String toString() {
        // Recurses into every child through the list's toString, so the text grows with the whole
        // subtree.
        return "ChildColumnList{id=" + id + ", name=" + name + ", childColumnList=" + childColumnList + '}';
    }
}
