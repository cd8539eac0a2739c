/*
 * Zero-argument Kotlin function that does nothing and returns Unit, shared through the INSTANCE
 * singleton.
 */
package app.defaults;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

/**
 * Function without arguments that returns {@link Unit}.
 */
public final class DefaultValueSupplier extends Lambda implements Function0 {

  public static final DefaultValueSupplier INSTANCE = new DefaultValueSupplier();

  public DefaultValueSupplier() {
    // Arity 0 matches the Function0 interface.
    super(0);
  }

  @Override
  public final Object invoke() {
    return Unit.INSTANCE;
  }
}
