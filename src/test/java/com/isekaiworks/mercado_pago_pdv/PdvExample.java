package com.isekaiworks.mercado_pago_pdv;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The README's start; it plays the UI's part. It starts MainActivity under Robolectric, sends each
 * call of the file named by -Dcalls (one a line: channel, method, JSON arguments) through
 * MainActivity's channels, and prints the answer and the intent, if any, that the call started.
 * Run with: mvn -q test -Dtest=PdvExample -Dcalls=examples/calls.txt
 */
@RunWith(RobolectricTestRunner.class)
public class PdvExample {

    @Test
    public void run() throws Exception {
        // As on a device, a file that is no image decodes to null (Robolectric's default makes a bitmap of any path).
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            String[] parts = line.trim().split("\\s+", 3);
            if (parts[0].isEmpty() || parts[0].startsWith("#")) continue;
            Map<String, Object> arguments = new HashMap<>();
            JSONObject json = new JSONObject(parts.length > 2 ? parts[2] : "{}");
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                arguments.put(key, json.isNull(key) ? null : json.get(key));
            }
            Answer answer = Answer.send(activity, parts[0], parts[1], arguments);
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println(parts[0] + " " + parts[1] + " -> " + answer);
            Intent started = shadowOf(activity).getNextStartedActivity();
            for (Intent intent = started; intent != null; intent = intent.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class)) {
                System.out.println("    starts " + intent.toUri(0));
            }
        }
    }
}
