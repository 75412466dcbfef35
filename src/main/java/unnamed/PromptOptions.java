package unnamed;

/**
 * What the prompt shows and allows: its title and its allowed authenticators (a
 * BiometricManager.Authenticators combination).
 */
final public class PromptOptions {

    public final CharSequence title;
    public final int allowedAuthenticators;

    public PromptOptions(CharSequence title, int allowedAuthenticators) {
        this.title = title;
        this.allowedAuthenticators = allowedAuthenticators;
    }
}
