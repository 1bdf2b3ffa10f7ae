// The host's part for the tests and the start: starts the stand-in server (StandInServer) once per JVM, makes the
// JVM's default SSL trust take its certificate (stubs/standin.p12, also shipped as res/raw/animefanz), and makes the
// default HostnameVerifier check names as Android's does (the JDK's default refuses every name). Like a device, it
// runs the manifest's content provider (WorkManager's initializer), which Robolectric leaves out, grants the manifest's
// normal permissions as an install does, and has no Play Store (its review service cannot be bound).
// Host names reach 127.0.0.1 through stubs/hosts, given to the JVM as -Djdk.net.hosts.file.
package standin;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.BindException;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.List;
import java.util.Locale;
import javax.naming.ldap.LdapName;
import javax.naming.ldap.Rdn;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManagerFactory;
import android.Manifest;
import androidx.startup.InitializationProvider;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;

public final class StandInHost {
    static final char[] PASSWORD = "standin".toCharArray();

    private StandInHost() {
    }

    /** stubs/ (where the hosts file, keystore and catalogue live). */
    public static File stubs() {
        return new File(System.getProperty("jdk.net.hosts.file", "stubs/hosts")).getAbsoluteFile().getParentFile();
    }

    /** Starts the server unless this JVM already runs it, and points the JVM's SSL defaults at its certificate. */
    public static synchronized void start() throws Exception {
        // as a device does before the app's first screen: the manifest's providers (WorkManager's initializer)
        Robolectric.setupContentProvider(InitializationProvider.class, "com.soltalia.wallpaper.androidx-startup");
        // as an install does: the manifest's normal permissions granted (WRITE_EXTERNAL_STORAGE is asked for at run time);
        // and no Play Store, so its review service cannot be bound
        ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());
        app.grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.SET_WALLPAPER);
        app.declareActionUnbindable("com.google.android.finsky.BIND_IN_APP_REVIEW_SERVICE");
        File keystore = new File(stubs(), "standin.p12");
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) {
            ks.load(in, PASSWORD);
        }
        KeyStore trust = KeyStore.getInstance("PKCS12");
        trust.load(null, null);
        trust.setCertificateEntry("standin", ks.getCertificate("standin"));
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trust);
        SSLContext client = SSLContext.getInstance("TLS");
        client.init(null, tmf.getTrustManagers(), null);
        SSLContext.setDefault(client);
        HttpsURLConnection.setDefaultSSLSocketFactory(client.getSocketFactory());
        HttpsURLConnection.setDefaultHostnameVerifier(StandInHost::verify);
        // clients that build their own default trust (TrustManagerFactory.init(null)) read these
        System.setProperty("javax.net.ssl.trustStore", keystore.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "standin");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");

        // once per JVM: the sandboxes of Robolectric each load their own copy of this class
        if (System.getProperty("standin.server") != null) return;
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASSWORD);
        SSLContext server = SSLContext.getInstance("TLS");
        server.init(kmf.getKeyManagers(), null, null);
        try {
            new StandInServer(new File(stubs(), "catalogue.tsv"), ks.getCertificate("standin").getEncoded()).start(server);
            System.setProperty("standin.server", "started");
        } catch (BindException e) {
            System.setProperty("standin.server", "already running");
        }
    }

    /** Runs the main looper and lets the app's background threads work until done holds (60 s at most). */
    public static boolean waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 600; i++) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            if (done.getAsBoolean()) return true;
            Thread.sleep(100);
        }
        return false;
    }

    /** Android's check: the name against the certificate's DNS names (a leading "*." matches one label), else its CN. */
    static boolean verify(String host, SSLSession session) {
        try {
            X509Certificate cert = (X509Certificate) session.getPeerCertificates()[0];
            String name = host.toLowerCase(Locale.ROOT);
            boolean ip = name.matches("[0-9.]+|.*:.*"), anyDns = false;
            if (cert.getSubjectAlternativeNames() != null) {
                for (List<?> san : cert.getSubjectAlternativeNames()) {
                    int type = (Integer) san.get(0);
                    anyDns |= type == 2;
                    if (type == (ip ? 7 : 2) && matches(name, san.get(1).toString().toLowerCase(Locale.ROOT))) return true;
                }
            }
            if (ip || anyDns) return false;
            for (Rdn rdn : new LdapName(cert.getSubjectX500Principal().getName()).getRdns()) {
                if (rdn.getType().equalsIgnoreCase("CN") && matches(name, rdn.getValue().toString().toLowerCase(Locale.ROOT))) return true;
            }
        } catch (Exception e) {
            // no certificate or an unreadable one: not verified
        }
        return false;
    }

    static boolean matches(String host, String pattern) {
        if (!pattern.startsWith("*.")) return host.equals(pattern);
        String suffix = pattern.substring(1);
        return host.endsWith(suffix) && host.length() > suffix.length() && host.lastIndexOf('.', host.length() - suffix.length() - 1) < 0;
    }
}
