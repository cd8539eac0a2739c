package conditions;

/**
 * A condition that is checked on demand (BooleanTaskGate) and can be reset.
 */
public interface Condition<T> {
    boolean isMet();

    void clear();
}
