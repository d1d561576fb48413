/*
 * Empty abstract base over ViewModel; it adds no members of its own.
 */
package io.dralatia.prilera.core.mvvm;

import androidx.lifecycle.ViewModel;

public abstract class IViewModel extends ViewModel {


}
