/*
 * Callback receiving a CircularCheckBox and its new checked state.
 */
package app.ui.listener;

import com.prilera.core.ui.component.likebutton.CircularCheckBox;

public interface OnLikeChangedListener {
    void onChanged(CircularCheckBox circularCheckBox, boolean isChecked);
}
