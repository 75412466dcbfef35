/*
 * Tests the pdv/sistema channel of MainActivity under Robolectric. Each test sends calls through
 * Answer.call, then checks the answer or the intent the call started. File methods get small files
 * written into the activity's cache directory. Started intents are read from the shadow activity,
 * either directly or from inside a chooser. Shared file URIs are expected to come from a
 * FileProvider with the authority below, and its cached roots are cleared before each test.
 */
package com.isekaiworks.mercado_pago_pdv;

import static com.isekaiworks.mercado_pago_pdv.Answer.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.content.FileProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SystemChannelTest {

    static final String SISTEMA = "pdv/sistema";
    static final String AUTHORITY = "com.isekaiworks.mercado_pago_pdv.fileProvider";
    final MainActivity activity = Robolectric.setupActivity(MainActivity.class);

    /** FileProvider keeps its roots for the process; each test here has a cache directory of its own. */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        // Reaches the provider's private static root cache by reflection. If the field has another
        // name in the androidx version in use, getDeclaredField throws and every test fails in
        // setup.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    @Test
    public void versaoAppAndCacheDir() throws Exception {
        assertEquals(1, call(activity, SISTEMA, "versaoApp").value);
        assertEquals(activity.getCacheDir().getAbsolutePath(), call(activity, SISTEMA, "getCacheDir").value);
    }

    @Test
    public void abrirPdfViewsTheProvidersUri() throws Exception {
        // The test needs no real PDF, only an existing file in the cache directory.
        assertEquals(true, call(activity, SISTEMA, "abrirPdf", "filePath", cacheFile("nota.pdf")).value);
        Intent view = started();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertProviderUri(view.getData(), "nota.pdf");
        // Tested as a single bit, since other flags may be set alongside it.
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void compartilharPdfSendsTheProvidersUriInAChooser() throws Exception {
        call(activity, SISTEMA, "compartilharPdf", "filePath", cacheFile("nota.pdf"));
        Intent send = chosen(Intent.ACTION_SEND);
        assertEquals("application/pdf", send.getType());
        assertProviderUri(send.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class), "nota.pdf");
    }

    @Test
    public void installApkHandsTheFileToTheInstaller() throws Exception {
        assertEquals(true, call(activity, SISTEMA, "installApk", "filePath", cacheFile("pdv.apk")).value);
        Intent view = started();
        assertEquals("application/vnd.android.package-archive", view.getType());
        assertProviderUri(view.getData(), "pdv.apk");
    }

    @Test
    public void compartilharImagemSendsImageAndText() throws Exception {
        call(activity, SISTEMA, "compartilharImagem", "filePath", cacheFile("cupom.png"), "texto", "Seu cupom");
        Intent send = chosen(Intent.ACTION_SEND);
        assertEquals("image/png", send.getType());
        assertEquals("Seu cupom", send.getStringExtra(Intent.EXTRA_TEXT));
        assertProviderUri(send.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class), "cupom.png");
    }

    @Test
    public void imprimirImagemReachesThePrintManager() throws Exception {
        // By default the shadow makes a bitmap of any file; this makes a file that is no image decode to null.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        File png = new File(activity.getCacheDir(), "cupom.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // A real 8 by 8 PNG, so the decode succeeds even though invalid image data is
            // disallowed.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertEquals(true, call(activity, SISTEMA, "imprimirImagem", "filePath", png.getPath()).value);
        // Robolectric lacks the print feature, so reaching the print manager shows up only as this
        // log line. The test takes it as proof that the call got that far.
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("android.software.print not available")));

        // The three-byte file from cacheFile is no image, so it decodes to null and the call fails
        // with PRINT_ERROR.
        Answer bad = call(activity, SISTEMA, "imprimirImagem", "filePath", cacheFile("nota.pdf"));
        assertEquals("PRINT_ERROR", bad.code);
        assertEquals("Imagem invalida", bad.message);
    }

    @Test
    public void abrirUriViewsItAloneOrInAChooser() throws Exception {
        call(activity, SISTEMA, "abrirUri", "uri", "https://example.com/pix");
        assertEquals(Uri.parse("https://example.com/pix"), started().getData());
        // With chooser true, the same view intent is expected inside a chooser instead of being
        // started directly.
        call(activity, SISTEMA, "abrirUri", "uri", "https://example.com/pix", "chooser", true, "titulo", "Abrir");
        assertEquals(Uri.parse("https://example.com/pix"), chosen(Intent.ACTION_VIEW).getData());
    }

    @Test
    public void compartilharTextoSendsTheText() throws Exception {
        call(activity, SISTEMA, "compartilharTexto", "texto", "Pedido 12");
        assertEquals("Pedido 12", chosen(Intent.ACTION_SEND).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void installPermissionFollowsThePackageManagerAndOpensItsSetting() throws Exception {
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
        assertEquals(true, call(activity, SISTEMA, "canRequestPackageInstalls").value);
        // The answer follows the shadow package manager's current setting on each call.
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(false);
        assertEquals(false, call(activity, SISTEMA, "canRequestPackageInstalls").value);

        assertEquals(true, call(activity, SISTEMA, "openInstallPermissionSetting").value);
        Intent setting = started();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, setting.getAction());
        assertEquals(Uri.parse("package:" + activity.getPackageName()), setting.getData());
    }

    @Test
    public void badPathsUriAndTextAreRejected() throws Exception {
        // For each file method, an empty path gives INVALID_PATH, and a cache path that was never
        // written gives FILE_NOT_FOUND.
        for (String method : new String[]{"abrirPdf", "compartilharPdf", "installApk", "compartilharImagem"}) {
            assertEquals(method, "INVALID_PATH", call(activity, SISTEMA, method, "filePath", "").code);
            String missing = new File(activity.getCacheDir(), "nada").getPath();
            assertEquals(method, "FILE_NOT_FOUND", call(activity, SISTEMA, method, "filePath", missing).code);
        }
        assertEquals("INVALID_URI", call(activity, SISTEMA, "abrirUri", "uri", "").code);
        assertEquals("INVALID_TEXT", call(activity, SISTEMA, "compartilharTexto", "texto", "").code);
        assertTrue(call(activity, SISTEMA, "desconhecido").notImplemented);
        // getNextStartedActivity removes what it returns, so null here means none of the rejected
        // calls started an intent.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Writes three arbitrary bytes to a file in the activity's cache directory, replacing any
     * earlier file of that name, and returns its path.
     */
    String cacheFile(String name) throws Exception {
        File file = new File(activity.getCacheDir(), name);
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        return file.getPath();
    }

    /**
     * Takes the next started intent off the shadow's queue, so each check consumes one intent.
     * Returns null if none is left.
     */
    Intent started() {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The intent inside the started chooser, checked to have the given action. */
    Intent chosen(String action) {
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent inner = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(action, inner.getAction());
        return inner;
    }

    /**
     * Checks only the scheme, the authority and the last path segment, so the provider path before
     * the file name is free to change.
     */
    static void assertProviderUri(Uri uri, String name) {
        assertEquals("content", uri.getScheme());
        assertEquals(AUTHORITY, uri.getAuthority());
        assertEquals(name, uri.getLastPathSegment());
    }
}
