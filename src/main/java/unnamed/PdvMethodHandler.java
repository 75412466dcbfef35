/*
 * Answers platform method calls by name and turns them into Android work: encrypted key/value
 * storage, file viewing, sharing, printing and APK install, settings and URI intents, lock and
 * biometric checks, notifications, and push data. The constructor's mode picks which group of
 * names handleMethodCall serves, and a name outside that group gets notImplemented. Most branches
 * answer the CallResult right away with success or a short error code. Authentication instead
 * hands the result to a BiometricPromptCallback. The notification permission request parks the
 * result on the activity until the permission reply arrives.
 */
package unnamed;

import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.hardware.biometrics.BiometricManager;
import android.hardware.biometrics.BiometricManager.Authenticators;
import android.hardware.biometrics.BiometricPrompt;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.Log;

import androidx.core.content.FileProvider;
import androidx.print.PrintHelper;

import com.isekaiworks.mercado_pago_pdv.MainActivity;
import com.isekaiworks.mercado_pago_pdv.R;

import java.io.File;
import java.util.concurrent.Executor;

final public class PdvMethodHandler implements CallHandler {

    /**
     * Host activity: the source of preferences, system services, the package name, the cache dir
     * and fragments, and the place where pending results and push data are stored.
     */
    public final MainActivity activity;
    /**
     * Group selector: 0 for encrypted storage, 1 for file, intent and install calls, and any other
     * value for lock, biometric, notification and push calls.
     */
    public final int mode;

    public PdvMethodHandler(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void handleMethodCall(PlatformCall call, CallResult result) throws PackageManager.NameNotFoundException {
        switch (this.mode) {
            case 0:
                String chaveSafe;
                String valorSafe;
                String textoCriptografado;

                // Every storage call works on the preference file named by
                // activity.securePrefsName.
                SharedPreferences preferences = activity.getSharedPreferences(activity.securePrefsName, Context.MODE_PRIVATE);
                try {
                    // The method name is the call's value. A null name makes the String switch
                    // throw inside the try, so it is reported as SEGURO_ERRO.
                    switch ((String) call.value) {
                        case "gravar":
                            chaveSafe = (String) call.argument("chave");
                            valorSafe = (String) call.argument("valor");

                            // The key must be non-empty, but an empty value is stored like any
                            // other string.
                            if (chaveSafe!= null && !chaveSafe.isEmpty() && valorSafe != null) {
                                // Only the ciphertext from activity.encrypt is written. apply()
                                // writes in the background, so success is sent before the write
                                // reaches disk.
                                textoCriptografado = activity.encrypt(valorSafe);
                                preferences.edit().putString(chaveSafe, textoCriptografado).apply();
                                result.success(true);
                            } else {
                                result.error("ARGS", "chave/valor ausentes", null);
                                return;
                            }
                            return;
                        case "ler":
                            chaveSafe = (String) call.argument("chave");
                            // A null key and a key with no entry both answer success with null,
                            // not an error.
                            textoCriptografado = chaveSafe != null ? preferences.getString(chaveSafe, null) : null;
                            if (textoCriptografado != null) {
                                // A failure inside decrypt is caught below and reported as
                                // SEGURO_ERRO.
                                valorSafe = activity.decrypt(textoCriptografado);
                            } else
                                valorSafe = null;
                            result.success(valorSafe);
                            return;
                        case "apagar":
                            chaveSafe = (String) call.argument("chave");
                            if (chaveSafe != null && !chaveSafe.isEmpty()) {
                                // Removing a key that has no entry still answers true.
                                preferences.edit().remove(chaveSafe).apply();
                                result.success(true);
                            } else {
                                result.error("ARGS", "chave ausente", null);
                                return;
                            }
                            return;
                    }
                    result.notImplemented();
                } catch (Exception e) {
                    // getLocalizedMessage may be null, so the error message can be empty.
                    result.error("SEGURO_ERRO", e.getLocalizedMessage(), null);
                    return;
                }

                return;

            case 1:
                switch ((String) call.value) {

                    case "versaoApp":
                        long vc;
                        // On API 33 and up the flags come from PackageFlags.defaultFlags(); below
                        // that 0 is passed. Both paths read the long version code, and a
                        // NameNotFoundException is not caught here, so it leaves handleMethodCall.
                        if (Build.VERSION.SDK_INT >= 33) {
                            PackageManager pm = activity.getPackageManager();
                            PackageInfo pi = pm.getPackageInfo(activity.getPackageName(), PackageFlags.defaultFlags());
                            vc = pi.getLongVersionCode();
                        } else {
                            PackageInfo pi = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
                            vc = pi.getLongVersionCode();
                        }
                        // Narrowed to int, so only the low 32 bits of the long version code are
                        // sent.
                        result.success((int) vc);
                        return;
                    case "abrirPdf":
                        String abrirPdfPath = (String) call.argument("filePath");
                        if (abrirPdfPath == null || abrirPdfPath.isEmpty()) {
                            result.error("INVALID_PATH", "Caminho do PDF nulo ou vazio", null);
                            return;
                        } else {
                            // The file is checked before FileProvider is asked for a URI, so a
                            // missing file gives FILE_NOT_FOUND rather than PDF_ERROR.
                            File abrirPdfFile = new File(abrirPdfPath);
                            if (!abrirPdfFile.exists()) {
                                result.error("FILE_NOT_FOUND", "PDF nao encontrado em " + abrirPdfPath, null);
                                return;
                            }
                            try{
                                // The same authority string is used by every file-sharing branch.
                                // A file outside the provider's configured paths makes
                                // getUriForFile throw, which is caught as PDF_ERROR.
                                String abrirPdfAuthority = activity.getPackageName() + ".fileProvider";
                                Uri abrirPdfUri = FileProvider.getUriForFile(activity, abrirPdfAuthority, abrirPdfFile);

                                Intent abrirPdfIntent = new Intent(Intent.ACTION_VIEW);
                                abrirPdfIntent.setDataAndType(abrirPdfUri, "application/pdf");
                                // The read grant lets the receiving viewer open the content URI.
                                // NEW_TASK lets the intent start as a new task.
                                abrirPdfIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                abrirPdfIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                // If no app handles PDF viewing, startActivity throws and the
                                // catch reports PDF_ERROR.
                                activity.startActivity(abrirPdfIntent);
                                result.success(true);
                                return;
                            } catch (Exception e) {
                                result.error("PDF_ERROR", e.getLocalizedMessage(), null);
                                return;
                            }
                        }
                    case "compartilharPdf":
                        String pdfPath = (String) call.argument("filePath");
                        String titulo = (String) call.argument("titulo");
                        // A missing title falls back to the default chooser title. An empty title
                        // is kept as it is.
                        if (titulo == null) titulo = "Compartilhar PDF";

                        if (pdfPath == null || pdfPath.isEmpty()) {
                            result.error("INVALID_PATH", "Caminho do PDF nulo ou vazio", null);
                            return;
                        }
                        File arquivoPdf = new File(pdfPath);
                        if (!arquivoPdf.exists()) {
                            result.error("FILE_NOT_FOUND", "PDF nao encontrado em " + pdfPath, null);
                            return;
                        }
                        try {
                            String authority = activity.getPackageName() + ".fileProvider";
                            Uri uriPdf = FileProvider.getUriForFile(activity, authority, arquivoPdf);

                            Intent sendIntent = new Intent(Intent.ACTION_SEND);
                            sendIntent.setType("application/pdf");
                            sendIntent.putExtra(Intent.EXTRA_STREAM, uriPdf);
                            // The read grant is on the inner send intent, so it reaches whichever
                            // app is picked in the chooser.
                            sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                            // The chooser wraps the send intent and gets NEW_TASK. The inner
                            // intent does not need that flag.
                            Intent chooser = Intent.createChooser(sendIntent, titulo);
                            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            activity.startActivity(chooser);

                            result.success(true);
                            return;
                        } catch (Exception e) {
                            result.error("SHARE_ERROR", e.getLocalizedMessage(), null);
                            return;
                        }
                    case "installApk":
                        String path = (String) call.argument("filePath");

                        if (path == null || path.isEmpty()) {
                            result.error("INVALID_PATH", "O caminho do arquivo APK e nulo ou vazio", null);
                            return;
                        } else {
                            // Path and existence checks match the PDF branches. Whether the
                            // install can go ahead is a separate query through
                            // canRequestPackageInstalls.
                            File apkFile = new File(path);

                            if (!apkFile.exists()) {
                                result.error("FILE_NOT_FOUND", "Arquivo APK nao encontrado em " + path, null);
                                return;
                            } else {
                                try {
                                    String authority = activity.getPackageName() + ".fileProvider";
                                    Uri apkUri = FileProvider.getUriForFile(activity, authority, apkFile);

                                    Intent installIntent = new Intent(Intent.ACTION_VIEW);
                                    // The package-archive MIME type routes the content URI to the
                                    // system package installer.
                                    installIntent.setDataAndType(apkUri, "application/vnd.android.package-archive");

                                    installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                    activity.startActivity(installIntent);
                                    result.success(true);
                                    return;
                                } catch (Exception e) {
                                    result.error("INSTALL_ERROR", e.getLocalizedMessage(), null);
                                    return;
                                }
                            }
                        }

                    case "imprimirImagem":
                        String printPath = (String) call.argument("filePath");
                        String titleToPrint = (String) call.argument("titulo");
                        if (titleToPrint == null) titleToPrint = "Cupom";
                        // There is no exists() check here: a missing file also makes decodeFile
                        // return null, which ends in PRINT_ERROR.
                        if (printPath == null || printPath.isEmpty()) {
                            result.error("INVALID_PATH", "Caminho nulo ou vazio", null);
                            return;
                        }
                        try {
                            Bitmap bitmap = BitmapFactory.decodeFile(printPath);
                            // decodeFile returns null for a file it cannot decode. Throwing turns
                            // that into the PRINT_ERROR reply with the message "Imagem invalida".
                            if (bitmap == null)
                                throw new Exception("Imagem invalida");
                            ImagePrinter printer = new ImagePrinter(activity, 3);
                            // Fit mode scales the whole bitmap to fit the page, without cropping.
                            printer.scaleMode = PrintHelper.SCALE_MODE_FIT;
                            printer.print(titleToPrint, bitmap);
                            result.success(true);
                            return;
                        } catch (Exception e) {
                            result.error("PRINT_ERROR", e.getLocalizedMessage(), null);
                            return;
                        }
                    case "compartilharImagem":
                        String imagePath = (String) call.argument("filePath");
                        String imageTitle = (String) call.argument("titulo");
                        if (imageTitle == null) imageTitle = "Compartilhar";
                        String imageText = (String) call.argument("texto");
                        if (imagePath == null || imagePath.isEmpty()) {
                            result.error("INVALID_PATH", "Caminho nulo ou vazio", null);
                            return;
                        }
                        File imageFile = new File(imagePath);
                        if (!imageFile.exists()) {
                            result.error("FILE_NOT_FOUND", "Arquivo nao encontrado", null);
                            return;
                        }
                        try {
                            String authority = activity.getPackageName() + ".fileProvider";
                            Uri uri = FileProvider.getUriForFile(activity, authority, imageFile);
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            // The MIME type is always image/png, whatever format the file holds.
                            shareIntent.setType("image/png");
                            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                            // The text extra is added only when non-empty, so receivers get just
                            // the image otherwise.
                            if (imageText != null && !imageText.isEmpty()) {
                                shareIntent.putExtra(Intent.EXTRA_TEXT, imageText);
                            }
                            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            Intent chooserImage = Intent.createChooser(shareIntent, imageTitle);
                            chooserImage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            activity.startActivity(chooserImage);
                            result.success(true);
                            return;
                        } catch (Exception e) {
                            result.error("SHARE_ERROR", e.getLocalizedMessage(), null);
                            return;
                        }

                    case "getCacheDir":

                        // Returns the app's private cache directory as an absolute path, which
                        // callers can use to write the files passed to the other branches.
                        result.success(activity.getCacheDir().getAbsolutePath());
                        return;

                    case "abrirUri":
                        String uriStr = (String) call.argument("uri");
                        Boolean useChooser = (Boolean) call.argument("chooser");
                        // A missing chooser argument counts as false. The null check comes before
                        // unboxing.
                        boolean chooser = useChooser != null && useChooser;
                        String chooserTitle = (String) call.argument("titulo");

                        if (uriStr == null || uriStr.isEmpty()) {
                            result.error("INVALID_URI", "URI nula ou vazia", null);
                            return;
                        }
                        try {
                            // Uri.parse does not validate the string, so a bad URI shows up only
                            // when startActivity finds no handler, which is reported as URI_ERROR.
                            Uri uri = Uri.parse(uriStr);
                            Intent open = new Intent(Intent.ACTION_VIEW, uri);
                            if (chooser) {
                                // The chooser title may be null when the titulo argument is
                                // absent.
                                open = Intent.createChooser(open, chooserTitle);
                            }
                            open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            activity.startActivity(open);
                            result.success(true);
                            return;
                        } catch (Exception e) {
                            result.error("URI_ERROR", e.getLocalizedMessage(), null);
                            return;
                        }


                    case "canRequestPackageInstalls":

                        // Below API 26 there is no per-app install-source permission to query, so
                        // true is returned.
                        if (Build.VERSION.SDK_INT >= 26) {
                            boolean canRequest = activity.getPackageManager().canRequestPackageInstalls();

                            result.success(canRequest);
                            return;
                        } else {
                            // For example, on API 25 this branch answers true without asking the
                            // package manager.
                            result.success(true);
                            return;
                        }
                    case "openInstallPermissionSetting":

                        // Below API 26 no settings screen is opened and false is returned, telling
                        // the caller nothing was launched.
                        if (Build.VERSION.SDK_INT >= 26) {
                            try {
                                Intent settingsIntent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                                // The package: URI scopes the unknown-sources screen to this app
                                // instead of the full list.
                                settingsIntent.setData(Uri.parse("package:" + activity.getPackageName()));
                                settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                activity.startActivity(settingsIntent);
                                result.success(true);
                                return;
                            } catch (Exception e) {
                                result.error("SETTING_ERROR", e.getLocalizedMessage(), null);
                                return;
                            }
                        } else {
                            result.success(false);
                            return;
                        }
                    case "compartilharTexto":
                        String shareText = (String) call.argument("texto");
                        String shareTitle = (String) call.argument("titulo");
                        if (shareTitle == null) shareTitle = "Compartilhar";
                        // Null or empty text is rejected before any intent is built. A missing
                        // title falls back to "Compartilhar".
                        if (shareText == null || shareText.isEmpty()) {
                            result.error("INVALID_TEXT", "Texto vazio", null);
                            return;
                        }
                        try {
                            Intent sendIntent = new Intent(Intent.ACTION_SEND);
                            sendIntent.setType("text/plain");
                            sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                            Intent chooserText = Intent.createChooser(sendIntent, shareTitle);
                            chooserText.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            activity.startActivity(chooserText);
                            result.success(true);
                            return;
                        } catch (Exception e) {
                            result.error("SHARE_ERROR", e.getLocalizedMessage(), null);
                            return;
                        }

                }
                // Reached only by names that match no case above, since every case returns.
                result.notImplemented();
                return;
            default:
                switch ((String) call.value) {
                    case "temTrava":
                        KeyguardManager keyguardManager = (KeyguardManager) activity.getSystemService(Context.KEYGUARD_SERVICE);
                        // Reports whether a PIN, pattern or password secures the device.
                        result.success(keyguardManager.isDeviceSecure());
                        return;
                    case "autenticar":
                        // On API 28 and up the executor comes from BiometricExecutors. Below that,
                        // callbacks are posted through a Handler on the main looper.
                        Executor executor = Build.VERSION.SDK_INT >= 28
                                ? BiometricExecutors.mainExecutor(activity)
                                : new MainHandlerExecutor(new Handler(activity.getMainLooper()));

                                // The callback holds the CallResult, so the authentication outcome
                                // is sent from it and not from this method.
                                BiometricPromptCallback authCallback = new BiometricPromptCallback(result);
                                FragmentHost fragmentManager = activity.getFragmentHost();
                                ModelProvider modelProvider = new ModelProvider(activity);
                                AuthViewModel biometricViewModel = modelProvider.get(AuthViewModel.class);
                                // Executor and callback are set on the activity's AuthViewModel
                                // before any fragment is looked up or added. The prompt details
                                // are later set on the fragment's own view model.
                                biometricViewModel.executor = executor;
                                biometricViewModel.callback = authCallback;

                        // Criar info da autenticação
                        String titulo = "Desbloquear PDV";

                        // The title must be non-empty. With the fixed title above, this check
                        // passes.
                        if (TextUtils.isEmpty(titulo)) {
                            Logger.reportInvalid("Title must be set and non-empty.");
                            return;
                        }

                        // An authenticator combination the platform cannot handle is only logged,
                        // and no prompt is shown.
                        if (!CompatUtils.isSupportedCombination(Authenticators.BIOMETRIC_WEAK | Authenticators.DEVICE_CREDENTIAL)) {
                            Logger.reportUnsupported("Authenticator combination is unsupported on API ", Build.VERSION.SDK_INT, ": BIOMETRIC_WEAK | DEVICE_CREDENTIAL");
                            return;
                        }

                        boolean allowDeviceEquivalentAuth = CompatUtils.allowsDeviceCredential(Authenticators.BIOMETRIC_WEAK | Authenticators.DEVICE_CREDENTIAL);
                        // The negative text is null here, so isEmpty(null) is true. The prompt is
                        // built only when the combination allows device credential. Otherwise only
                        // a log entry is made.
                        if (TextUtils.isEmpty(null) && !allowDeviceEquivalentAuth) {
                            Logger.reportInvalid("Negative text must be set and non-empty.");
                        } else if (!TextUtils.isEmpty(null) && allowDeviceEquivalentAuth) {
                            Logger.reportInvalid("Negative text must not be set if device credential authentication is allowed.");
                        } else {
                            // The prompt carries just the title and the authenticator bits: weak
                            // biometrics or device credential.
                            PromptOptions info = new PromptOptions(titulo, Authenticators.BIOMETRIC_WEAK | Authenticators.DEVICE_CREDENTIAL);
                            // Without a fragment manager, or after the state is saved, no prompt
                            // is shown: the code logs and answers false through the callback. A
                            // commit at that point would not be allowed.
                            if (fragmentManager == null) {
                                Log.e("BiometricPromptCompat", "Unable to start authentication. Client fragment manager was null.");
                                authCallback.onAuthenticationError(BiometricPrompt.BIOMETRIC_ERROR_CANCELED, "Autenticacao nao iniciada");
                            } else if (fragmentManager.isStateSaved()) {
                                Log.e("BiometricPromptCompat", "Unable to start authentication. Called after onSaveInstanceState().");
                                authCallback.onAuthenticationError(BiometricPrompt.BIOMETRIC_ERROR_CANCELED, "Autenticacao nao iniciada");
                            } else {
                                // Buscar ou criar o fragmento
                                AuthFragment biometricFragment =
                                        (AuthFragment) fragmentManager.findFragmentByTag("androidx.biometric.BiometricFragment");
                                // The tag lookup reuses an existing prompt fragment, so repeated
                                // calls do not stack fragments.
                                if (biometricFragment == null) {
                                    biometricFragment = new AuthFragment();
                                    FragmentBatch transaction = new FragmentBatch(fragmentManager);
                                    transaction.add(0, biometricFragment, "androidx.biometric.BiometricFragment");
                                    // After the commit, pending actions and transactions are run
                                    // at once, so the new fragment is attached before its host
                                    // activity is read below.
                                    transaction.commit(true);
                                    fragmentManager.execPendingActions(true);
                                    fragmentManager.executePendingTransactions();
                                }

                                // Pegar a activity do fragmento
                                HostActivity clientActivity = biometricFragment.getHostActivity();
                                // If the fragment has no host activity, the callback answers with
                                // a canceled error and no prompt opens.
                                if (clientActivity == null) {
                                    Log.e("BiometricFragment", "Not launching prompt. Client activity was null.");
                                    authCallback.onAuthenticationError(BiometricPrompt.BIOMETRIC_ERROR_CANCELED, "Autenticacao nao iniciada");
                                } else {
                                    // Configurar ViewModel
                                    AuthViewModel viewModel = biometricFragment.viewModel;
                                    viewModel.promptInfo = info;
                                    // No crypto object is set, so the authentication is not bound
                                    // to a key.
                                    viewModel.cryptoObject = null;

                                    if (biometricFragment.usesDeviceCredentialButton()) {
                                        // When the fragment uses a device-credential button, its
                                        // label comes from the confirm_device_credential_password
                                        // string. Otherwise the negative text is cleared.
                                        viewModel.negativeButtonText = biometricFragment.getString(R.string.confirm_device_credential_password);
                                    } else {
                                        viewModel.negativeButtonText = null;
                                    }

                                    // Verifica se há autenticador disponível antes de abrir o prompt
                                    if (biometricFragment.usesDeviceCredentialButton()) {
                                        ContextHolder contextHolder = new ContextHolder(clientActivity);
                                        Context context = contextHolder.context;
                                        AuthManager authManager = new AuthManager(contextHolder);
                                        int sdk = Build.VERSION.SDK_INT;
                                        int status = BiometricManager.BIOMETRIC_SUCCESS;
                                        // Below API 30 the status is derived step by step from the
                                        // SDK level. From API 30 on, the platform manager answers
                                        // directly.
                                        if (sdk < 30) {
                                            if (!CompatUtils.isSupportedCombination(Authenticators.BIOMETRIC_WEAK)) {
                                                // If weak biometrics alone are not a supported
                                                // combination here, the status becomes the
                                                // non-success code -2.
                                                status = -2;
                                            } else if (KeyguardCompat.getKeyguardManager(context) != null) {
                                                // If weak biometrics alone count as device
                                                // credential, only whether the device is secured
                                                // decides the status.
                                                if (CompatUtils.allowsDeviceCredential(Authenticators.BIOMETRIC_WEAK)) {
                                                    KeyguardManager keyguard = KeyguardCompat.getKeyguardManager(context);
                                                    if (keyguard == null || !KeyguardCompat.isDeviceSecure(keyguard)) {
                                                        status = BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED;
                                                    }
                                                } else if (sdk == 29) {
                                                    BiometricManager platformManager = authManager.biometricManager;
                                                    if (platformManager == null) {
                                                        Log.e("BiometricManager", "Failure in canAuthenticate(). BiometricManager was null.");
                                                        status = BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE;
                                                    } else {
                                                        status = BiometricApi29.canAuthenticate(platformManager);
                                                    }
                                                } else if (sdk != 28) {
                                                    status = authManager.canAuthenticateLegacy();
                                                } else if (context != null && context.getPackageManager() != null
                                                        && FingerprintCompat.hasFingerprintFeature(context.getPackageManager())) {
                                                    KeyguardManager keyguard = KeyguardCompat.getKeyguardManager(context);
                                                    if (keyguard == null || !KeyguardCompat.isDeviceSecure(keyguard)) {
                                                        status = authManager.canAuthenticateLegacy();
                                                    } else if (authManager.canAuthenticateLegacy() != BiometricManager.BIOMETRIC_SUCCESS) {
                                                        status = -1;
                                                    }
                                                } else {
                                                    status = BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE;
                                                }
                                            } else {
                                                status = BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE;
                                            }
                                        } else {
                                            BiometricManager platformManager = authManager.biometricManager;
                                            if (platformManager != null) {
                                                status = BiometricApi30.canAuthenticate(platformManager, Authenticators.BIOMETRIC_WEAK);
                                            } else {
                                                Log.e("BiometricManager", "Failure in canAuthenticate(). BiometricManager was null.");
                                                status = BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE;
                                            }
                                        }
                                        // For example, if BiometricApi29.canAuthenticate reports
                                        // BIOMETRIC_ERROR_NONE_ENROLLED, the flag is set, the
                                        // credential confirmation opens instead of the biometric
                                        // prompt, and the method returns.
                                        if (status != BiometricManager.BIOMETRIC_SUCCESS) {
                                            biometricFragment.viewModel.awaitingResult = true;
                                            biometricFragment.launchConfirmCredential();
                                            return; // Não continua
                                        }
                                    }

                                    // Abre o prompt
                                    if (biometricFragment.viewModel.delayingPrompt) {
                                        biometricFragment.handler.postDelayed(new PromptRunnable(biometricFragment), 600L);
                                    } else {
                                        biometricFragment.showPrompt();
                                    }
                                }
                            }
                        }
                        // This return does not answer the result. Any answer comes through
                        // authCallback.
                        return;
                    case "temPermissaoNotificacao":
                        // The enabled state is read from the manager held by a NotificationHelper
                        // built on the activity.
                        boolean permitido = PermissionUtils.areNotificationsEnabled(new NotificationHelper(activity).notificationManager);
                        result.success(permitido);
                        return;
                    case "pedirPermissaoNotificacao":
                        // Below API 33 notifications need no runtime permission, so true is
                        // returned without asking.
                        if (Build.VERSION.SDK_INT < 33) {
                            result.success(true);
                            return;
                        }

                        boolean jaConcedida = activity.checkSelfPermission("android.permission.POST_NOTIFICATIONS")
                                == PackageManager.PERMISSION_GRANTED;

                        if (jaConcedida) {
                            result.success(true);
                            return;
                        }
                        // The result is stored before the request so the permission reply can
                        // answer it. A second request made before that reply replaces the stored
                        // result.
                        activity.pendingPermissionResult = result;
                        CompatUtils.requestPermissions(activity, new String[]{"android.permission.POST_NOTIFICATIONS"}, activity.notificationPermissionRequestCode);
                        return;
                    case "notificar":
                        String titleExtra = (String) call.argument("titulo");
                        if (titleExtra == null) titleExtra = "PDV - GLP";

                        String textExtra = (String) call.argument("corpo");
                        if (textExtra == null) textExtra = "";
                        String esperaId = (String) call.argument("esperaId");

                        // A missing id becomes "". Its hashCode is 0, so every call without an id
                        // shares request code 0 and notification id 0, and each replaces the last.
                        if (esperaId == null) esperaId = "";
                        NotificationManager manager =
                                (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);

                        // Channels exist only from API 26. Creating a channel again with an
                        // existing id is allowed.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            NotificationChannels.prepare();
                            manager.createNotificationChannel(NotificationChannels.createDefault());
                        }
                        // The same esperaId always gives the same request code, so
                        // FLAG_UPDATE_CURRENT updates that PendingIntent's extras. Different ids
                        // with equal hashes share one slot.
                        int requestCode = esperaId.hashCode();
                        Intent notificationIntent = new Intent(activity, MainActivity.class);
                        notificationIntent.putExtra("esperaId", esperaId);
                        // CLEAR_TOP with NEW_TASK brings an existing MainActivity forward instead
                        // of stacking a new one. The esperaId extra tells it which notification
                        // was tapped.
                        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                        // From API 31 a PendingIntent must state its mutability. IMMUTABLE keeps
                        // the extras set here.
                        int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;

                        PendingIntent pendingIntent =
                                PendingIntent.getActivity(activity, requestCode, notificationIntent, flags);

                        SpannableString boldTitle = new SpannableString(titleExtra);
                        // The bold span covers the whole title, from 0 to its length, with no span
                        // flags.
                        boldTitle.setSpan(
                                new StyleSpan(Typeface.BOLD),
                                0,
                                titleExtra.length(),
                                0
                        );

                        int notificationId = esperaId.hashCode();
                        // The notification is posted on the channel id pdv_geral.
                        NotificationBuilder builder =
                                new NotificationBuilder(activity, "pdv_geral");

                        builder.notification.icon = R.drawable.ic_notificacao;
                        builder.color = ResourceColors.getColor(activity, R.color.corNotificacao);
                        builder.contentTitle = NotificationBuilder.limitLength(boldTitle);
                        builder.contentText = NotificationBuilder.limitLength(textExtra);
                        // Auto-cancel removes the notification once it is tapped.
                        builder.setAutoCancel(true);
                        builder.contentIntent = pendingIntent;


                        // Posting again with the same notification id replaces the notification
                        // already shown.
                        manager.notify(notificationId, builder.build());
                        result.success(true);
                        return;
                    case "pushPendente":
                        // The pending push is returned and then cleared, so each one is delivered
                        // only once. A second call answers null.
                        result.success(activity.pendingPush);
                        activity.pendingPush = null;
                        return;

                    case "tokenPush": {
                        SharedPreferences prefs = activity.getSharedPreferences("push_prefs", Context.MODE_PRIVATE);
                        // The token is read from the fcm_token entry of push_prefs. It is null
                        // until something has stored it.
                        final String token = prefs.getString("fcm_token", null);
                        result.success(token);
                        return;
                    }
                }
                result.notImplemented();
        }
    }

}
