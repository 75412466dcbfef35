package unnamed;

/**
 * Shows the fragment's prompt when it runs.
 */
final public class PromptRunnable implements Runnable {

    public final AuthFragment fragment;

    public PromptRunnable(AuthFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.showPrompt();
    }
}
