package unnamed;

/**
 * Answers the caller of autenticar once: true when the user is authenticated, false on an error
 * or cancel.
 */
final public class BiometricPromptCallback {

    public CallResult result;

    public BiometricPromptCallback(CallResult result) {
        this.result = result;
    }

    public void onAuthenticationSucceeded() {
        answer(true);
    }

    public void onAuthenticationError(int errorCode, CharSequence message) {
        answer(false);
    }

    /** A single rejected attempt leaves the prompt open, so the caller waits for its end. */
    public void onAuthenticationFailed() {
    }

    private void answer(boolean authenticated) {
        if (result != null) {
            result.success(authenticated);
            result = null;
        }
    }
}
