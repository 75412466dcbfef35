package com.isekaiworks.mercado_pago_pdv;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import unnamed.CallHandler;
import unnamed.CallResult;
import unnamed.HostActivity;
import unnamed.ModelStoreOwner;
import unnamed.PdvMethodHandler;

/**
 * The start: registers one PdvMethodHandler per channel that the UI calls, and keeps what the
 * handlers read of the activity.
 */
public class MainActivity extends HostActivity implements ModelStoreOwner {

    static final int IV_LENGTH = 12;

    /** The handlers the UI looks up by channel name. */
    public final Map<String, CallHandler> channels = new HashMap<>();
    public final Map<Class<?>, Object> modelStore = new HashMap<>();
    /** The private preferences file of the secure store. */
    public final String securePrefsName = "pdv_seguro";
    public final int notificationPermissionRequestCode = 1001;
    /** The pedirPermissaoNotificacao call waiting for the user's choice. */
    public CallResult pendingPermissionResult;
    /** The esperaId of the notification that started or brought back this activity. */
    public String pendingPush;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pendingPush = getIntent().getStringExtra("esperaId");
        channels.put("pdv/seguro", new PdvMethodHandler(this, 0));
        channels.put("pdv/sistema", new PdvMethodHandler(this, 1));
        channels.put("pdv/dispositivo", new PdvMethodHandler(this, 2));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        pendingPush = intent.getStringExtra("esperaId");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != notificationPermissionRequestCode || pendingPermissionResult == null) return;
        pendingPermissionResult.success(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
        pendingPermissionResult = null;
    }

    @Override
    public Map<Class<?>, Object> getModelStore() {
        return modelStore;
    }

    /** AES/GCM with a fresh IV, returned as Base64 of the IV followed by the ciphertext. */
    public String encrypt(String value) throws GeneralSecurityException {
        byte[] iv = new byte[IV_LENGTH];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, secretKey(), new GCMParameterSpec(128, iv));
        byte[] ciphertext = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
        byte[] sealed = Arrays.copyOf(iv, IV_LENGTH + ciphertext.length);
        System.arraycopy(ciphertext, 0, sealed, IV_LENGTH, ciphertext.length);
        return Base64.encodeToString(sealed, Base64.NO_WRAP);
    }

    /** Reverses encrypt; text that encrypt did not make throws. */
    public String decrypt(String text) throws GeneralSecurityException {
        byte[] sealed = Base64.decode(text, Base64.NO_WRAP);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, secretKey(), new GCMParameterSpec(128, sealed, 0, IV_LENGTH));
        return new String(cipher.doFinal(sealed, IV_LENGTH, sealed.length - IV_LENGTH), StandardCharsets.UTF_8);
    }

    /** The store's AES key, made on first use and kept in a private preferences file of its own. */
    private SecretKeySpec secretKey() throws GeneralSecurityException {
        SharedPreferences keys = getSharedPreferences(securePrefsName + "_chave", MODE_PRIVATE);
        String key = keys.getString("aes", null);
        if (key == null) {
            KeyGenerator generator = KeyGenerator.getInstance("AES");
            generator.init(256);
            key = Base64.encodeToString(generator.generateKey().getEncoded(), Base64.NO_WRAP);
            keys.edit().putString("aes", key).commit();
        }
        return new SecretKeySpec(Base64.decode(key, Base64.NO_WRAP), "AES");
    }
}
