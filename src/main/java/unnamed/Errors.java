package unnamed;

/**
 * Fails the current call with the given message.
 */
final public class Errors {

    public static void fail(String message) {
        throw new IllegalArgumentException(message);
    }
}
