package app.viewmodel;

import androidx.lifecycle.ViewModel;

import kotlin.jvm.functions.Function1;

public final class ViewModelInitializer<T extends ViewModel> {
    public final Function1<ViewModelExtras, T> initializer;
    public final Class<T> viewModelClass;

    public ViewModelInitializer(Class<T> viewModelClass, Function1<? super ViewModelExtras, ? extends T> initializer) {
        this.viewModelClass = viewModelClass;
        // The unchecked cast fixes the wildcard types so the factory can call the function with
        // any ViewModelExtras.
        this.initializer = (Function1<ViewModelExtras, T>) (Function1) initializer;
    }
}
