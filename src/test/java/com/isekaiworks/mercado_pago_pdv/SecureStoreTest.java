/*
 * Tests the pdv/seguro channel of MainActivity under Robolectric. Values written by gravar come
 * back from ler, and apagar removes them. Bad arguments, tampered stored text and unknown methods
 * give the expected errors. Each test also reads the private preferences file behind the store
 * directly, to see the raw stored text.
 */
package com.isekaiworks.mercado_pago_pdv;

import static com.isekaiworks.mercado_pago_pdv.Answer.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SecureStoreTest {

    static final String SEGURO = "pdv/seguro";
    /**
     * JUnit builds a new instance for each test method, so each test gets an activity of its own.
     */
    final MainActivity activity = Robolectric.setupActivity(MainActivity.class);

    @Test
    public void gravarThenLerGivesEachValueBackStoredEncrypted() throws Exception {
        assertEquals(true, call(activity, SEGURO, "gravar", "chave", "a", "valor", "um").value);
        assertEquals(true, call(activity, SEGURO, "gravar", "chave", "b", "valor", "dois").value);
        assertEquals("um", call(activity, SEGURO, "ler", "chave", "a").value);
        assertEquals("dois", call(activity, SEGURO, "ler", "chave", "b").value);
        String stored = prefs().getString("a", null);
        assertNotEquals("um", stored);
        // The test expects that encrypting the same text again gives different output.
        assertNotEquals(stored, activity.encrypt("um"));
    }

    @Test
    public void apagarThenLerGivesNull() throws Exception {
        call(activity, SEGURO, "gravar", "chave", "a", "valor", "um");
        assertEquals(true, call(activity, SEGURO, "apagar", "chave", "a").value);
        Answer ler = call(activity, SEGURO, "ler", "chave", "a");
        // A removed key still answers, with count 1 and a null value, rather than failing.
        assertEquals(1, ler.count);
        assertNull(ler.value);
    }

    @Test
    public void badArgumentsAlteredTextAndUnknownMethod() throws Exception {
        assertEquals("ARGS", call(activity, SEGURO, "gravar", "chave", "", "valor", "x").code);
        assertEquals("ARGS", call(activity, SEGURO, "gravar", "chave", "a").code);
        assertEquals("ARGS", call(activity, SEGURO, "apagar").code);
        assertNull(prefs().getString("a", null));

        call(activity, SEGURO, "gravar", "chave", "a", "valor", "um");
        StringBuilder altered = new StringBuilder(prefs().getString("a", null));
        // Changes one character of the stored text: an 'A' at index 20 becomes 'B' and anything
        // else becomes 'A', so the text always changes. The stored text must be longer than 20
        // characters.
        altered.setCharAt(20, altered.charAt(20) == 'A' ? 'B' : 'A');
        prefs().edit().putString("a", altered.toString()).commit();
        assertEquals("SEGURO_ERRO", call(activity, SEGURO, "ler", "chave", "a").code);

        assertTrue(call(activity, SEGURO, "listar").notImplemented);
    }

    /**
     * Opens the same preferences file the store uses, so tests can read and overwrite the raw
     * encrypted text.
     */
    SharedPreferences prefs() {
        return activity.getSharedPreferences(activity.securePrefsName, Context.MODE_PRIVATE);
    }
}
