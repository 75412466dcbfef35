package com.isekaiworks.mercado_pago_pdv;

import com.google.firebase.messaging.FirebaseMessagingService;

/**
 * Receives the push token and keeps it under fcm_token in push_prefs, where tokenPush reads it.
 */
public class PushService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String token) {
        getSharedPreferences("push_prefs", MODE_PRIVATE).edit().putString("fcm_token", token).apply();
    }
}
