package unnamed;

/**
 * The observer that DeviceCallback.attach receives.
 */
public interface ResultListener {
}
