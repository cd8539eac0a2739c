/*
 * Holds the four string resource ids used by a dialog that asks whether to abort, with value
 * equality over all four ids. The no-argument constructor fixes every id, so any two instances
 * built through it are equal and share one hash code. toString, equals and hashCode all cover the
 * same four fields in the same order.
 */
package app.workflow;

import ie.golfireland.getintogolf.R;

public final class AbortDialogConfiguration {
    public final int title;
    public final int message;
    public final int neutralMessage;
    public final int negativeMessage;

    /**
     * The neutral slot gets the "no" string and the negative slot the "yes" string, so swapping
     * these two lines swaps the button labels.
     */
    public AbortDialogConfiguration() {
        title = R.string.title;
        message = R.string.message;
        neutralMessage = R.string.no;
        negativeMessage = R.string.yes;
    }

    @Override
    public final String toString() {
        return new StringBuilder("AbortDialogConfiguration(title=").append(title).append(", message=").append(message)
                .append(", neutralMessage=").append(neutralMessage).append(", negativeMessage=").append(negativeMessage)
                .append(")").toString();
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof AbortDialogConfiguration)) {
            return false;
        }
        AbortDialogConfiguration configuration = (AbortDialogConfiguration) other;
        if (title != configuration.title) {
            return false;
        }
        if (message != configuration.message) {
            return false;
        }
        if (neutralMessage != configuration.neutralMessage) {
            return false;
        }
        return negativeMessage == configuration.negativeMessage;
    }

    @Override
    public final int hashCode() {
        // Folds the fields in declaration order with multiplier 31. For example, ids 1, 2, 3 and 4
        // give 31, then (2+31)*31 = 1023, then (3+1023)*31 = 31806, and finally 4+31806 = 31810.
        // Large resource ids overflow, and int arithmetic wraps.
        int result = Integer.hashCode(title) * 31;
        result = (Integer.hashCode(message) + result) * 31;
        result = (Integer.hashCode(neutralMessage) + result) * 31;
        return Integer.hashCode(negativeMessage) + result;
    }
}
