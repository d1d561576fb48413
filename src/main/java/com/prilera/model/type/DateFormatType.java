/*
 * Three date layouts that differ in field order, with day, month or year first; getEntries returns
 * a value computed once at class load.
 */
package com.prilera.model.type;

import F2.b_2;

import O8.a_2;

import androidx.annotation.Keep;

@Keep
public enum DateFormatType {
    DD_MM_YYYY,
    MM_DD_YYYY,
    YYYY_MM_DD;

    private static final a_2 $ENTRIES = b_2.l(values());
    
    DateFormatType() {
    }
    
    public static a_2 getEntries() {
        return $ENTRIES;
    }
}
