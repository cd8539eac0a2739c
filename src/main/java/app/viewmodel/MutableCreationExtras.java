package app.viewmodel;

import kotlin.jvm.internal.Intrinsics;

public final class MutableCreationExtras extends ViewModelExtras {
    public MutableCreationExtras() {
        super();
        ViewModelExtras initialExtras = ViewModelExtras.Empty.INSTANCE;
        Intrinsics.checkNotNullParameter(initialExtras, "initialExtras");
        // Starts from the entries of the empty extras.
        this.map.putAll(initialExtras.map);
    }

    public MutableCreationExtras(ViewModelExtras initialExtras) {
        super();
        Intrinsics.checkNotNullParameter(initialExtras, "initialExtras");
        // Entries are copied into this map, so later puts here leave initialExtras' map unchanged.
        this.map.putAll(initialExtras.map);
    }
}
