/*
 * Declares the operations a device handler provides: checks on action and credential requests,
 * start with a context and config entry, listener attachment, state changes and release.
 */
package unnamed;

import android.content.Context;

public interface DeviceCallback {
    boolean canHandle(ActionRequest request);
    boolean verify(CredentialRequest request);
    boolean isReady(ActionRequest request);
    void start(Context ctx, ConfigEntry entry);
    void release();
    void attach(ResultListener observer);
    void onStateChanged(ConfigEntry entry, boolean changed);
    boolean isAvailable();
}
