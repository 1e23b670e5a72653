/*
 * Envelope whose data is a list of ClassifyItem, the same class used as a selectable category
 * option, next to an int status code.
 */
package com.brisavia.morebenefittravel.entity.response.classify;

import com.brisavia.morebenefittravel.entity.ClassifyItem;
import java.util.List;

public class ClassifyRes {
    private int code;
    private List<ClassifyItem> data;

    public int getCode() {
        return code;
    }

    public List<ClassifyItem> getData() {
        return data;
    }
}
