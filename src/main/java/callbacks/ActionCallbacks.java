package callbacks;

/**
 * What a display step does when its action buttons ask it to reload its items.
 */
public interface ActionCallbacks {
    void onRefresh();
}
