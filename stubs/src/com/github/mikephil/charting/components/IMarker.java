// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves here.
// Only the members the app calls; written from the callers.
package com.github.mikephil.charting.components;

/** Something a chart shows over a selected value. */
public interface IMarker {
}
