package unnamed;

import android.content.Context;

import java.util.concurrent.Executor;

/**
 * Executors for the authentication callbacks.
 */
final public class BiometricExecutors {

    /** The context's main-thread executor (API 28+). */
    public static Executor mainExecutor(Context context) {
        return context.getMainExecutor();
    }
}
