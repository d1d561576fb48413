package app.ui.repeat;

import android.view.View;

import app.spring.SpringViewHolder;

/**
 * Abstract SpringViewHolder base that requires each subclass to implement bindContent for its
 * view.
 */
public abstract class PickerViewHolder extends SpringViewHolder {
   public abstract void bindContent();

   public PickerViewHolder(View view) {
      super(view);
   }
}
