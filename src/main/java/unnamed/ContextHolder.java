package unnamed;

import android.content.Context;

/**
 * The context that the authenticator checks run against.
 */
final public class ContextHolder {

    public final Context context;

    public ContextHolder(Context context) {
        this.context = context;
    }
}
