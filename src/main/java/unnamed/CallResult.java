package unnamed;

/**
 * The caller's side of a call: exactly one of these answers it.
 */
public interface CallResult {
    void success(Object value);

    void error(String code, String message, Object details);

    void notImplemented();
}
