/*
 * Drives temTrava and autenticar on pdv/dispositivo in a Robolectric activity, with
 * ShadowBiometricPrompt acting for the user at the sensor. Prompt outcomes are delivered through
 * the main-thread executor, so each test idles the main looper before it reads the Answer.
 */
package com.isekaiworks.mercado_pago_pdv;

import static com.isekaiworks.mercado_pago_pdv.Answer.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.app.KeyguardManager;
import android.hardware.biometrics.BiometricManager.Authenticators;
import android.hardware.biometrics.BiometricPrompt;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBiometricPrompt;

@RunWith(RobolectricTestRunner.class)
public class AuthenticationTest {

    static final String DISPOSITIVO = "pdv/dispositivo";
    /**
     * The tag under which the tests expect autenticar to add its fragment.
     */
    static final String TAG = "androidx.biometric.BiometricFragment";
    final MainActivity activity = Robolectric.setupActivity(MainActivity.class);

    @Test
    public void temTravaFollowsTheKeyguard() throws Exception {
        // The emulated device starts with no secure lock, so the first answer is false.
        assertEquals(false, call(activity, DISPOSITIVO, "temTrava").value);
        shadowOf(activity.getSystemService(KeyguardManager.class)).setIsDeviceSecure(true);
        assertEquals(true, call(activity, DISPOSITIVO, "temTrava").value);
    }

    @Test
    public void autenticarAnswersTrueWhenTheSensorSucceeds() throws Exception {
        Answer answer = call(activity, DISPOSITIVO, "autenticar");
        BiometricPrompt prompt = ShadowBiometricPrompt.getCurrentPrompt();
        assertEquals("Desbloquear PDV", prompt.getTitle().toString());
        // On the test SDK level the prompt takes the mask directly, so this is the mask autenticar
        // is expected to request.
        assertEquals(Authenticators.BIOMETRIC_WEAK | Authenticators.DEVICE_CREDENTIAL, prompt.getAllowedAuthenticators());
        // Nothing is answered until the prompt ends.
        assertEquals(0, answer.count);
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        // The callback is posted to the main executor, so the answer only arrives once the looper
        // runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, answer.count);
        assertEquals(true, answer.value);
    }

    @Test
    public void autenticarAnswersFalseOnErrorAndReusesItsFragment() throws Exception {
        call(activity, DISPOSITIVO, "autenticar");
        Fragment fragment = activity.getFragmentManager().findFragmentByTag(TAG);
        // A second autenticar while the fragment is present is expected to reuse it rather than
        // add another.
        Answer answer = call(activity, DISPOSITIVO, "autenticar");
        assertSame(fragment, activity.getFragmentManager().findFragmentByTag(TAG));
        ShadowBiometricPrompt.authenticateCurrentSessionWithError(BiometricPrompt.BIOMETRIC_ERROR_USER_CANCELED, "Cancelado");
        shadowOf(Looper.getMainLooper()).idle();
        // The error ends the current prompt, and the second call's Answer receives false exactly
        // once.
        assertEquals(1, answer.count);
        assertEquals(false, answer.value);
    }
}
