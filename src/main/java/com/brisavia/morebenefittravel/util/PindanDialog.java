/*
 * Declares a single Context field, with no constructor or methods.
 */
package com.brisavia.morebenefittravel.util;

import android.content.Context;

public class PindanDialog {


    private Context mContext;
}
