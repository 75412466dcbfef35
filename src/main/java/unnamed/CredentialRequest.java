package unnamed;

/**
 * A parameter type of DeviceCallback.
 */
public class CredentialRequest {
}
