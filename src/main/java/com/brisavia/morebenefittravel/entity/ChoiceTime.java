/*
 * Date option for the play-date picker: a fixed time string plus a selected flag, the only mutable
 * part, which TimeAdapter reads to style the cell.
 */
package com.brisavia.morebenefittravel.entity;

public class ChoiceTime {
    private String time;
    private boolean select;

    public ChoiceTime(String time, boolean select) {
        this.time = time;
        this.select = select;
    }

    public String getTime() {
        return time;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
