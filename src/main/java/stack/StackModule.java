package stack;

/**
 * The component's module for display (stack) steps: it holds no state; AppComponent builds the
 * stack services itself and only checks that the module is there.
 */
public final class StackModule {
}
