/*
 * An ActivityFilter that admits every activity: isAllowed returns true for any argument, null
 * included.
 */
package app.workflow;

import android.app.Activity;

import app.filter.ActivityFilter;

public final class AllowAllActivityFilter implements ActivityFilter {
    @Override
    public final boolean isAllowed(Activity activity) {
        return true;
    }
}
