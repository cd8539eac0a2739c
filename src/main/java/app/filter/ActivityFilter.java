package app.filter;

import android.app.Activity;

/**
 * Decides whether an activity may run. BaseActivity asks the component's filter (the licence
 * check, AppStorage) on every start of one of the app's activities.
 */
public interface ActivityFilter {
    boolean isAllowed(Activity activity);
}
