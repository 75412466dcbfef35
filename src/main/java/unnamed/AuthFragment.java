/*
 * Shows the prompt by a different route depending on the API level. Below 28 it goes straight to
 * the keyguard's confirm-credential screen; from 28 up it builds a platform BiometricPrompt whose
 * authenticator settings differ on 28, 29 and 30+. onAttach fetches the activity's shared
 * AuthViewModel, so the caller that filled in the executor, callback and options and this fragment
 * read the same state. The confirm-credential answer comes back through onActivityResult and, like
 * every prompt outcome, is posted through the model's executor.
 */
package unnamed;

import android.app.Activity;
import android.app.Fragment;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.biometrics.BiometricPrompt;
import android.os.Build;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Looper;

/**
 * A fragment without a view that shows the prompt of its activity's AuthViewModel and hands the
 * outcome to the model's callback on the model's executor.
 */
public class AuthFragment extends Fragment {

    /**
     * onActivityResult compares against this code to recognise the confirm-credential screen's
     * answer and ignores any other code.
     */
    static final int CONFIRM_CREDENTIAL_REQUEST = 1;

    /**
     * Set in onAttach; showPrompt, launchConfirmCredential and onActivityResult all read it, so
     * none of them may run before the fragment is attached.
     */
    public AuthViewModel viewModel;
    public final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context is cast to ModelStoreOwner, so the host activity must implement it, as
        // MainActivity does; ModelProvider returns the activity's existing AuthViewModel or
        // creates one.
        viewModel = new ModelProvider((ModelStoreOwner) context).get(AuthViewModel.class);
    }

    public HostActivity getHostActivity() {
        return (HostActivity) getActivity();
    }

    /** API 28 and below offer device credential through a button of their own. */
    public boolean usesDeviceCredentialButton() {
        // Example: API 28 with BIOMETRIC_WEAK | DEVICE_CREDENTIAL gives true, while API 29, or
        // BIOMETRIC_STRONG alone, gives false.
        return Build.VERSION.SDK_INT <= 28 && CompatUtils.allowsDeviceCredential(viewModel.promptInfo.allowedAuthenticators);
    }

    public void showPrompt() {
        // With no platform BiometricPrompt below 28, the keyguard screen is the only path.
        if (Build.VERSION.SDK_INT < 28) {
            launchConfirmCredential();
            return;
        }
        PromptOptions info = viewModel.promptInfo;
        BiometricPrompt.Builder builder = new BiometricPrompt.Builder(getActivity()).setTitle(info.title);
        if (Build.VERSION.SDK_INT >= 30) {
            // API 30+ takes the mask as is; for example, BIOMETRIC_WEAK | DEVICE_CREDENTIAL
            // reaches the prompt unchanged.
            builder.setAllowedAuthenticators(info.allowedAuthenticators);
        } else if (Build.VERSION.SDK_INT == 29) {
            // API 29 only has a yes/no switch, so the mask is reduced to its DEVICE_CREDENTIAL
            // bit.
            builder.setDeviceCredentialAllowed(CompatUtils.allowsDeviceCredential(info.allowedAuthenticators));
        } else {
            // On API 28 the prompt gets a negative button, and pressing it opens the
            // confirm-credential screen.
            builder.setNegativeButton(viewModel.negativeButtonText, viewModel.executor, (dialog, which) -> launchConfirmCredential());
        }
        // Captured in a local, so the prompt's callbacks keep forwarding to the callback that was
        // in place when authentication started.
        BiometricPromptCallback callback = viewModel.callback;
        // The prompt runs these callbacks on the model's executor, so they reach
        // BiometricPromptCallback on that thread.
        builder.build().authenticate(new CancellationSignal(), viewModel.executor, new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                callback.onAuthenticationSucceeded();
            }

            @Override
            public void onAuthenticationError(int errorCode, CharSequence message) {
                callback.onAuthenticationError(errorCode, message);
            }

            @Override
            public void onAuthenticationFailed() {
                // A rejected attempt is forwarded as well; the callback decides to keep waiting.
                callback.onAuthenticationFailed();
            }
        });
    }

    /** Opens the keyguard's confirm-credential screen; without a secure lock the callback gets an error. */
    public void launchConfirmCredential() {
        KeyguardManager keyguard = KeyguardCompat.getKeyguardManager(getActivity());
        // The platform returns a null intent when the device has no secure lock, and a missing
        // KeyguardManager is handled the same way.
        Intent intent = keyguard == null ? null : keyguard.createConfirmDeviceCredentialIntent(viewModel.promptInfo.title, null);
        if (intent == null) {
            // No screen will open, so no result is awaited.
            viewModel.awaitingResult = false;
            BiometricPromptCallback callback = viewModel.callback;
            // Posted through the executor instead of called directly, so this error arrives on the
            // same thread as every other outcome.
            viewModel.executor.execute(() -> callback.onAuthenticationError(
                    BiometricPrompt.BIOMETRIC_ERROR_NO_DEVICE_CREDENTIAL, "Sem bloqueio de tela"));
            return;
        }
        // Set before the screen starts; onActivityResult clears it when the answer returns.
        viewModel.awaitingResult = true;
        startActivityForResult(intent, CONFIRM_CREDENTIAL_REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != CONFIRM_CREDENTIAL_REQUEST) return;
        viewModel.awaitingResult = false;
        BiometricPromptCallback callback = viewModel.callback;
        // Any result other than RESULT_OK, including the user backing out, is reported as a user
        // cancel.
        if (resultCode == Activity.RESULT_OK) {
            viewModel.executor.execute(callback::onAuthenticationSucceeded);
        } else {
            viewModel.executor.execute(() -> callback.onAuthenticationError(
                    BiometricPrompt.BIOMETRIC_ERROR_USER_CANCELED, "Cancelado"));
        }
    }
}
