/*
 * Finds a row's child views once and caches them in a SparseArray stored as the row's tag, so
 * later calls for the same id skip findViewById.
 */
package com.brisavia.morebenefittravel.util;

import android.util.SparseArray;
import android.view.View;

public class CommonViewHolder {
    // 在convertView的tag里缓存子view
    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View convertView, int id) {
        // Assumes the tag is either unset or this cache; a tag of any other type makes the cast
        // throw ClassCastException.
        SparseArray<View> views = (SparseArray<View>) convertView.getTag();
        if (views == null) {
            views = new SparseArray<>();
            convertView.setTag(views);
        }
        View child = views.get(id);
        if (child == null) {
            child = convertView.findViewById(id);
            views.put(id, child);
        }
        return (T) child;
    }
}
