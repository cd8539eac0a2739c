package preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings store: one private SharedPreferences file, which AuthPreferences reads and
 * writes (auth token, onboarding flags, visitor id, analytics key).
 */
public final class Preferences {
    public final Context context;
    public final SharedPreferences preferences;

    public Preferences(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }
}
