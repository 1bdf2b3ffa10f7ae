/*
 * Checks how WebService gets its pinned certificate and API base URL, and that the HTTP client it
 * builds accepts only that certificate. fetchCer downloads the certificate and base URL, or reuses
 * the certificate stored in the private file "jadklf". initRetrofit then builds apiService pinned
 * to certBytes, or to the bundled certificate when passed true. WebService keeps apiService and
 * certBytes in static fields, and the base URL lives in preferences. All three are reset around
 * every test, so no test inherits a client or certificate.
 */
package com.soltalia.wallpaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import app.wallpaper.util.AppPreferences;
import com.soltalia.wallpaper.response.FilterResponse;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.KeyStore;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.StandInHost;

@RunWith(RobolectricTestRunner.class)
public class WebServiceTest {
    Context app;
    /**
     * The bytes of the raw resource animefanz, which the tests compare against what WebService
     * downloads, stores and pins.
     */
    byte[] standIn;

    @Before
    public void setUp() throws Exception {
        StandInHost.start();
        app = RuntimeEnvironment.getApplication();
        AppPreferences.getInstance().preferences.edit().clear().commit();
        // Static state survives between tests in one JVM, so it is nulled before each test as well
        // as after.
        WebService.apiService = null;
        WebService.certBytes = null;
        standIn = app.getResources().openRawResource(R.raw.animefanz).readAllBytes();
    }

    @After
    public void tearDown() {
        AppPreferences.getInstance().preferences.edit().clear().commit();
        WebService.apiService = null;
        WebService.certBytes = null;
    }

    /**
     * The base URL is read straight from the "base_url" preference that fetchCer writes.
     */
    String baseUrl() {
        return AppPreferences.getInstance().preferences.getString("base_url", null);
    }

    void store(byte[] certificate) throws Exception {
        // Mode 0 is Context.MODE_PRIVATE. This writes the same private file that fetchCer reads on
        // a later start.
        try (OutputStream out = app.openFileOutput("jadklf", 0)) {
            out.write(certificate);
        }
    }

    @Test
    public void withNoStoredCertificateTheCertificateHostGivesItAndTheApiHost() throws Exception {
        // With no stored file, fetchCer(false) must download the certificate. It then sets the
        // base URL, fills certBytes, and writes the file.
        assertTrue(Blocking.<Boolean>get((s, c) -> WebService.INSTANCE.fetchCer(false, c)));
        assertEquals("https://api-host.example/", baseUrl());
        assertArrayEquals(standIn, WebService.certBytes);
        try (InputStream in = app.openFileInput("jadklf")) {
            assertArrayEquals(standIn, in.readAllBytes());
        }
    }

    @Test
    public void aStoredCertificateServesUntilADownloadIsForced() throws Exception {
        store(standIn);
        AppPreferences.getInstance().preferences.edit().putString("base_url", "https://api-host.example/old/").commit();
        assertTrue(Blocking.<Boolean>get((s, c) -> WebService.INSTANCE.fetchCer(false, c)));
        // A stored certificate means no download, so the old base URL written above is kept.
        assertEquals("https://api-host.example/old/", baseUrl());
        assertArrayEquals(standIn, WebService.certBytes);
        assertTrue(Blocking.<Boolean>get((s, c) -> WebService.INSTANCE.fetchCer(true, c)));
        // Forcing the download fetches the base URL again and replaces the old one.
        assertEquals("https://api-host.example/", baseUrl());
    }

    @Test
    public void thePinnedClientReachesTheApiOnlyWithTheApisCertificate() throws Exception {
        AppPreferences.getInstance().preferences.edit().putString("base_url", "https://api-host.example/").commit();
        WebService.certBytes = standIn;
        // initRetrofit(false) pins to certBytes, which holds the resource's bytes here.
        assertTrue(WebService.INSTANCE.initRetrofit(false));
        FilterResponse filters = Blocking.get((s, c) -> WebService.apiService.fetchFilters(c));
        assertTrue(filters.getSuccess());
        // A successful reply with six device models shows the pinned client really reached the
        // API.
        assertEquals(6, filters.getData().getDevicesModel().size());

        // pinned to another certificate (the JDK's first trusted root), the API's own is refused
        KeyStore roots = KeyStore.getInstance(KeyStore.getDefaultType());
        try (InputStream in = new FileInputStream(new File(System.getProperty("java.home"), "lib/security/cacerts"))) {
            // A null password loads the trust store without checking its integrity, which is all
            // that is needed to read a certificate.
            roots.load(in, null);
        }
        WebService.certBytes = roots.getCertificate(roots.aliases().nextElement()).getEncoded();
        // initRetrofit still reports true with the wrong certificate. The refusal only shows up
        // when a request is made.
        assertTrue(WebService.INSTANCE.initRetrofit(false));
        try {
            Blocking.get((s, c) -> WebService.apiService.fetchFilters(c));
            fail();
        } catch (Exception e) {
            // The failure must come from certificate path validation, not from any other error.
            assertTrue(String.valueOf(e), String.valueOf(e).contains("java.security.cert.CertPathValidatorException"));
        }
        // the bundled certificate, the local fallback, is the API's
        assertTrue(WebService.INSTANCE.initRetrofit(true));
        assertTrue(Blocking.<FilterResponse>get((s, c) -> WebService.apiService.fetchFilters(c)).getSuccess());
    }
}
