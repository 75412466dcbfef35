package unnamed;

import java.util.concurrent.Executor;

/**
 * The state of one authentication, shared by the handler that starts it and the AuthFragment that
 * shows it.
 */
final public class AuthViewModel {

    public Executor executor;
    public BiometricPromptCallback callback;
    public PromptOptions promptInfo;
    public Object cryptoObject;
    public CharSequence negativeButtonText;
    /** Set while the device-credential screen is open. */
    public boolean awaitingResult;
    /** When set, the prompt is shown after a short delay. */
    public boolean delayingPrompt;
}
