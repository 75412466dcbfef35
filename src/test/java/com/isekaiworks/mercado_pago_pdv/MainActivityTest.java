/*
 * Starts MainActivity from an intent that carries esperaId 7, as a notification tap would. It
 * checks that exactly the three channel names are registered, that pushPendente returns that id,
 * and that an unknown method is answered with notImplemented.
 */
package com.isekaiworks.mercado_pago_pdv;

import static com.isekaiworks.mercado_pago_pdv.Answer.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startRegistersTheChannelsAndKeepsTheStartingEsperaId() throws Exception {
        Intent tap = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("esperaId", "7");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
        assertEquals(Set.of("pdv/seguro", "pdv/sistema", "pdv/dispositivo"), activity.channels.keySet());
        // onCreate reads the extra before any call is made, so it is there for the first
        // pushPendente.
        assertEquals("7", call(activity, "pdv/dispositivo", "pushPendente").value);
        assertTrue(call(activity, "pdv/dispositivo", "desconhecido").notImplemented);
    }
}
