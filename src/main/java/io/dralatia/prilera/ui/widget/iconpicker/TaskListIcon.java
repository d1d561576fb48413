/*
 * Shows a task list through a TaskListDrawable that the first call to setChecked or setTaskList
 * creates and later calls reuse. Both setters forward to that drawable, and setImageDrawable is
 * overridden as a no-op so no other image can replace it.
 */
package io.dralatia.prilera.ui.widget.iconpicker;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import io.dralatia.prilera.model.XTaskList;

public final class TaskListIcon extends AppCompatImageView {

  private TaskListDrawable drawable;
  private XTaskList taskList;

  public TaskListIcon(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  private void init() {
    setLayerType(LAYER_TYPE_SOFTWARE, null);
  }

  public void setChecked(boolean checked) {
    // If setChecked runs before setTaskList, the drawable is built with a null task list, because
    // taskList has not been set yet.
    if (drawable == null) {
      drawable = new TaskListDrawable(getContext(), taskList);
      super.setImageDrawable(drawable);
    }
    drawable.setChecked(checked);
  }

  @Override
  public final void setImageDrawable(Drawable drawable) { }

  public void setTaskList(XTaskList tl) {
    taskList = tl;
    if (drawable == null) {
      drawable = new TaskListDrawable(getContext(), taskList);
      super.setImageDrawable(drawable);
    }
    drawable.setTaskList(tl);
  }
}
