/*
 * Builds view models from a fixed array of initializers, each pairing a ViewModel class with a
 * function of CreationExtras.
 */
package app.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.jvm.internal.Intrinsics;

public final class ViewModelFactory implements ViewModelProvider.Factory {
    public final ViewModelInitializer<?>[] initializers;

    public ViewModelFactory(ViewModelInitializer<?>... initializers) {
        Intrinsics.checkNotNullParameter(initializers, "initializers");
        this.initializers = initializers;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> cls, CreationExtras extras) {
        ViewModelInitializer<?>[] initializers = this.initializers;
        T model = null;
        // Every initializer whose class equals cls is invoked and the last result is kept, so with
        // two matches both run and the second wins. A result that is not a ViewModel sets model
        // back to null, which ends in the exception below.
        for (ViewModelInitializer<?> viewModelInitializer : initializers) {
            if (Intrinsics.areEqual(viewModelInitializer.viewModelClass, cls)) {
                Object invoke = viewModelInitializer.initializer.invoke(extras);
                model = invoke instanceof ViewModel ? (T)((ViewModel)invoke) : null;
            }
        }
        if (model != null) {
            return model;
        }
        throw new IllegalArgumentException(new StringBuilder("No initializer set for given class ").append(cls.getName()).toString());
    }
}
