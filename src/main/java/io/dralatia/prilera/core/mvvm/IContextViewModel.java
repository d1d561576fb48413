/*
 * Base view model that carries the Application; TaskViewModel extends it and reads it when
 * grouping tasks.
 */
package io.dralatia.prilera.core.mvvm;

import android.app.Application;
import androidx.lifecycle.AndroidViewModel;

public abstract class IContextViewModel extends AndroidViewModel {

  public IContextViewModel(Application application) {
    super(application);
  }

}
