/*
 * Contract for building a ViewModel from a SavedStateHandle.
 */
package unnamed;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

public interface ViewModelFactoryProvider {
    ViewModel createViewModel(SavedStateHandle savedStateHandle);
}
