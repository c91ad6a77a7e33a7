/*
 * Robolectric tests for the SDK's config, rate and update items and for ApiRequest. Each test
 * points SERVER_PROPERTY at a fresh local GiftServer and restores the earlier value afterwards, so
 * stats posts land there and can be checked. awaitStats polls the recorded posts because reports
 * go out on background threads. assertStorePageOpened reads the next activity started on the
 * application.
 */
package com.bratelio.android.core;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import standin.GiftServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SdkItemsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    final Application context = RuntimeEnvironment.getApplication();
    GiftServer server;
    final String setting = System.getProperty(ApiRequest.SERVER_PROPERTY, "");

    @Before
    public void setUp() throws Exception {
        // A new empty file and the folder root serve as the list file and icon folder; these tests
        // fetch neither.
        server = new GiftServer(0, folder.newFile().toPath(), folder.getRoot().toPath());
        System.setProperty(ApiRequest.SERVER_PROPERTY, "http://127.0.0.1:" + server.port());
    }

    @After
    public void tearDown() {
        System.setProperty(ApiRequest.SERVER_PROPERTY, setting);
        server.stop();
    }

    private void awaitStats(String type) throws Exception {
        // Up to 200 waits of 50 ms, about 10 seconds; the failure message lists every post seen.
        for (int i = 0; i < 200 && !server.statsPosts.toString().contains("type=" + type); i++) {
            Thread.sleep(50);
        }
        assertTrue(server.statsPosts.toString(), server.statsPosts.toString().contains("type=" + type));
    }

    private void assertStorePageOpened() {
        Intent store = shadowOf(context).getNextStartedActivity();
        // openMarket targets this app's own package page.
        assertEquals("market://details?id=" + context.getPackageName(), store.getDataString());
    }

    @Test
    public void configGivesTheStoredValueElseTheDefault() {
        assertEquals("60", BrateLio.getConfig(context, "adinterval", "60"));
        context.getSharedPreferences("BrateLioConfig", Context.MODE_PRIVATE).edit().putString("adinterval", "30").commit();
        assertEquals("30", BrateLio.getConfig(context, "adinterval", "60"));
    }

    @Test
    public void rateItemReportsOpensTheStoreAndRemembersTheClick() throws Exception {
        // The singleton keeps rateShown, so it is reset by reflection to start with hasRate false
        // even if an earlier test showed the rate.
        Field instance = RateManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        BrateLioClass.RateItem rate = new BrateLioClass().new RateItem();
        assertFalse(rate.hasRate());
        assertFalse(rate.hasClickRate(context));
        rate.showRate(context);
        assertTrue(rate.hasRate());
        awaitStats("showrate");
        rate.clickRateButton(context);
        assertStorePageOpened();
        assertTrue(rate.hasClickRate(context));
    }

    @Test
    public void updateItemReportsAndOpensTheStore() throws Exception {
        BrateLioClass.UpdatemessageItem update = new BrateLioClass().new UpdatemessageItem();
        update.showUpdateMessage(context);
        awaitStats("showupdate");
        update.clickUpdateButton(context);
        assertStorePageOpened();
        awaitStats("clickupdate");
        // Shows that send adds the package name as field p.
        assertTrue(server.statsPosts.toString().contains("p=" + context.getPackageName()));
    }

    @Test
    public void apiRequestAnswersEmptyWithTheStatusOnFailure() throws Exception {
        Map<String, String> fields = new HashMap<>();
        fields.put("a", "b c");
        ApiRequest request = new ApiRequest();
        // The path is rewritten onto the local server, which answers 404 for /missing.
        assertEquals("", request.post("https://api.example/missing", fields));
        assertEquals(404, request.code);
        request.prepare();
        assertEquals(0, request.code);
        // With the server stopped the connection fails, so post catches the exception and code
        // stays at the 0 that prepare set.
        server.stop();
        assertEquals("", request.post("https://api.example/stats.php", fields));
        assertEquals(0, request.code);
    }
}
