package app.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.f0_2;

import kotlin.jvm.internal.Intrinsics;

public final class ViewModelFactory implements f0_2.b_2 {
    public final ViewModelInitializer<?>[] initializers;

    public ViewModelFactory(ViewModelInitializer<?>... initializers) {
        Intrinsics.checkNotNullParameter(initializers, "initializers");
        this.initializers = initializers;
    }

    @Override
    public <T extends ViewModel> T b(Class<T> cls, ViewModelExtras extras) {
        ViewModelInitializer<?>[] initializers = this.initializers;
        T model = null;
        // Every initializer is scanned and each match is invoked. When several match the class,
        // the last one wins.
        for (ViewModelInitializer<?> viewModelInitializer : initializers) {
            if (Intrinsics.areEqual(viewModelInitializer.viewModelClass, cls)) {
                Object invoke = viewModelInitializer.initializer.invoke(extras);
                // A result that is not a ViewModel counts as no match.
                model = invoke instanceof ViewModel ? (T)((ViewModel)invoke) : null;
            }
        }
        // No match, or a null result, ends in IllegalArgumentException naming the class.
        if (model != null) {
            return model;
        }
        throw new IllegalArgumentException(android.support.v4.media.b_2.h("No initializer set for given class ").append(cls.getName()).toString());
    }
}
