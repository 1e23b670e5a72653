/*
 * Category option with a name, an int type code and a selected flag, where only the flag changes
 * after construction. ClassifyRes also uses this class as the element type of its data list.
 */
package com.brisavia.morebenefittravel.entity;

public class ClassifyItem {
    private String name;
    private int type;
    private boolean select;

    public ClassifyItem(String name, int type, boolean select) {
        this.name = name;
        this.type = type;
        this.select = select;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
