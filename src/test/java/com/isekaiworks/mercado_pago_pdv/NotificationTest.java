/*
 * Covers the notification side of pdv/dispositivo: the permission check and request, posting
 * through notificar, the esperaId carried by a tapped notification, and the token saved by
 * PushService. Each test keeps one ActivityController, so a new intent can reach the same running
 * activity. The permission request completes when onRequestPermissionsResult answers the call held
 * in pendingPermissionResult.
 */
package com.isekaiworks.mercado_pago_pdv;

import static com.isekaiworks.mercado_pago_pdv.Answer.call;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    static final String DISPOSITIVO = "pdv/dispositivo";
    /**
     * Kept so a test can deliver onNewIntent to the running activity through controller.newIntent.
     */
    final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    final MainActivity activity = controller.get();
    /**
     * Its shadow controls the enabled setting and records posted notifications.
     */
    final NotificationManager manager = activity.getSystemService(NotificationManager.class);

    @Test
    public void temPermissaoNotificacaoFollowsTheSystemSetting() throws Exception {
        // Notifications start enabled in the emulated manager.
        assertEquals(true, call(activity, DISPOSITIVO, "temPermissaoNotificacao").value);
        shadowOf(manager).setNotificationsEnabled(false);
        assertEquals(false, call(activity, DISPOSITIVO, "temPermissaoNotificacao").value);
    }

    @Test
    public void pedirPermissaoNotificacaoWaitsForTheUsersChoice() throws Exception {
        Answer answer = call(activity, DISPOSITIVO, "pedirPermissaoNotificacao");
        // The call is expected to stay open after asking for POST_NOTIFICATIONS.
        assertEquals(0, answer.count);
        assertArrayEquals(new String[]{Manifest.permission.POST_NOTIFICATIONS},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        answerPermission(PackageManager.PERMISSION_GRANTED);
        // MainActivity answers the stored result with whether the first grant result is
        // PERMISSION_GRANTED, then clears it, so the count is exactly 1.
        assertEquals(1, answer.count);
        assertEquals(true, answer.value);

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // Once the permission is held, the call is expected to answer true at once.
        assertEquals(true, call(activity, DISPOSITIVO, "pedirPermissaoNotificacao").value);
    }

    @Test
    public void pedirPermissaoNotificacaoAnswersFalseWhenDenied() throws Exception {
        Answer answer = call(activity, DISPOSITIVO, "pedirPermissaoNotificacao");
        answerPermission(PackageManager.PERMISSION_DENIED);
        assertEquals(false, answer.value);
    }

    /** Robolectric never calls onRequestPermissionsResult; the user's choice is handed in here. */
    void answerPermission(int choice) {
        // The request code must be the activity's own, or the result is ignored and the Answer
        // stays at count 0.
        activity.onRequestPermissionsResult(activity.notificationPermissionRequestCode,
                new String[]{Manifest.permission.POST_NOTIFICATIONS}, new int[]{choice});
    }

    @Test
    public void notificarPostsOnPdvGeralAndOpensMainActivityWithEsperaId() throws Exception {
        assertEquals(true, call(activity, DISPOSITIVO, "notificar", "titulo", "Pedido pago", "corpo", "Mesa 4", "esperaId", "42").value);
        // Both calls use esperaId 42, so they share one id and the second replaces the first: one
        // notification, carrying the second body.
        call(activity, DISPOSITIVO, "notificar", "titulo", "Pedido pago", "corpo", "Mesa 4 de novo", "esperaId", "42");
        assertNotNull(manager.getNotificationChannel("pdv_geral"));
        assertEquals(1, shadowOf(manager).size());
        // The test expects the notification id to be the esperaId's String.hashCode.
        Notification notification = shadowOf(manager).getNotification("42".hashCode());
        assertEquals("pdv_geral", notification.getChannelId());
        assertEquals("Pedido pago", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Mesa 4 de novo", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(R.drawable.ic_notificacao, notification.getSmallIcon().getResId());
        assertEquals(activity.getColor(R.color.corNotificacao), notification.color);
        assertEquals(Notification.FLAG_AUTO_CANCEL, notification.flags & Notification.FLAG_AUTO_CANCEL);
        // The tap intent opens MainActivity with the esperaId, which onCreate or onNewIntent then
        // stores in pendingPush.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("42", open.getStringExtra("esperaId"));

        call(activity, DISPOSITIVO, "notificar", "corpo", "Sem titulo");
        // Without esperaId the id is expected to come from an empty esperaId, and a missing titulo
        // falls back to a fixed title.
        Notification untitled = shadowOf(manager).getNotification("".hashCode());
        assertEquals("PDV - GLP", untitled.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }

    @Test
    public void pushPendenteGivesTheEsperaIdThatBroughtTheActivityBackOnce() throws Exception {
        // The setup intent carried no esperaId, so nothing is pending.
        assertNull(call(activity, DISPOSITIVO, "pushPendente").value);
        // newIntent runs onNewIntent, which replaces pendingPush with this intent's esperaId.
        controller.newIntent(new Intent(activity, MainActivity.class).putExtra("esperaId", "42"));
        assertEquals("42", call(activity, DISPOSITIVO, "pushPendente").value);
        // The second read is expected to give null, so the id is handed out once.
        assertNull(call(activity, DISPOSITIVO, "pushPendente").value);
    }

    @Test
    public void tokenPushGivesTheTokenThePushServiceReceived() throws Exception {
        // Before any token arrives, push_prefs has no fcm_token, so tokenPush gives null.
        assertNull(call(activity, DISPOSITIVO, "tokenPush").value);
        // onNewToken writes with apply, which updates the in-memory preferences at once, so the
        // next read sees the token.
        Robolectric.setupService(PushService.class).onNewToken("token-1");
        assertEquals("token-1", call(activity, DISPOSITIVO, "tokenPush").value);
    }
}
