/*
 * Robolectric tests for the gift list. Each test writes an XML body into the file GiftServer
 * serves, points ApiRequest at that server through SERVER_PROPERTY, and starts GiftCacheManager
 * with this class as its listener. The callbacks record tips and title, items, every new-count
 * value and icon loads. The tests then check those records, the BrateLioGiftCache preferences, the
 * gift folder's files and the stats posts. Loading runs on other threads, so tests wait for a
 * given stats post and idle the main looper before asserting.
 */
package com.bratelio.android.core;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Environment;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import standin.GiftServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The SDK's gift list, fetched from the stand-in server through the bratelio.server setting.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftListTest implements BrateLioListener.GiftAdListener {
    /**
     * Gives each test a fresh folder for the served XML and icons, deleted afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    final Application context = RuntimeEnvironment.getApplication();
    GiftServer server;
    /**
     * Read once per test instance so tearDown can restore it; "" means unset, which serverUrl also
     * treats as no override.
     */
    final String setting = System.getProperty(ApiRequest.SERVER_PROPERTY, "");
    Path xml;
    List<BrateLioClass.GiftItem> items = new ArrayList<>();
    String tips;
    List<Integer> counts = new ArrayList<>();
    int iconsLoaded = 0;

    public void onListChange(String tips, String title, List<BrateLioClass.GiftItem> items) {
        // Joined as tips/title so one assertion checks both, e.g. "Try/More".
        this.tips = tips + "/" + title;
        this.items = items;
    }

    public void onNewNumChange(int count) {
        // Every value is kept, so tests can check the last one or the last two in order.
        counts.add(count);
    }

    public void onAppIconLoaded() {
        iconsLoaded++;
    }

    @Before
    public void setUp() throws Exception {
        Path icons = folder.newFolder("icons").toPath();
        // A real PNG is served at /a.png so the icon can be decoded into a bitmap.
        Files.copy(new File("src/main/res/mipmap/appicon.png").toPath(), icons.resolve("a.png"));
        xml = folder.newFile("gift.xml").toPath();
        server = new GiftServer(0, xml, icons);
        System.setProperty(ApiRequest.SERVER_PROPERTY, "http://127.0.0.1:" + server.port());
        // Clears the singleton so each test gets a new manager rather than one already holding an
        // earlier list.
        GiftCacheManager.instance = null;
    }

    @After
    public void tearDown() {
        // Restored before the server stops, so later tests are not sent to a closed port.
        System.setProperty(ApiRequest.SERVER_PROPERTY, setting);
        server.stop();
    }

    private String pic() {
        return "http://127.0.0.1:" + server.port() + "/a.png";
    }

    private SharedPreferences cache() {
        return context.getSharedPreferences("BrateLioGiftCache", Context.MODE_PRIVATE);
    }

    private void serve(String body) throws Exception {
        Files.write(xml, body.getBytes(StandardCharsets.UTF_8));
    }

    /** Waits until the server has had a stats post of this type, then runs the main looper. */
    private void awaitStats(String type) throws Exception {
        // Polls every 50 ms for up to 200 tries, about 10 seconds, because the post is made on a
        // background thread.
        for (int i = 0; i < 200 && !hasStats(type); i++) {
            Thread.sleep(50);
        }
        assertTrue("no stats post " + type, hasStats(type));
        // Runs whatever the background work posted to the main thread, so callbacks queued there
        // have fired before the assertions.
        ShadowLooper.idleMainLooper();
    }

    private boolean hasStats(String type) {
        synchronized (server.statsPosts) {
            for (String post : server.statsPosts) {
                if (post.contains("type=" + type)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void load() throws Exception {
        GiftCacheManager.getInstance().init(context, this);
        awaitStats("initgiftad");
    }

    private void installLauncher(String packageName) {
        // Registers an activity with a MAIN/LAUNCHER filter so the package counts as an installed,
        // launchable app.
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        try {
            shadowOf(context.getPackageManager()).addIntentFilterForActivity(main, filter);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Test
    public void giftListIsFetchedStoredCachedAndItsIconsDownloaded() throws Exception {
        // Marks external storage as mounted so the gift folder under it can be created and
        // inspected.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dir = new File(Environment.getExternalStorageDirectory(), AppUtils.sdkDirName + "/gift");
        assertTrue(dir.mkdirs());
        // oldpic and gone belong to cached entries and are expected to be deleted; keep belongs to
        // none and must survive.
        for (String name : new String[]{"oldpic", "gone", "keep"}) {
            Files.write(new File(dir, name).toPath(), new byte[]{1});
        }
        // Gift 1 was clicked, at time 900 with version 3; gift 9 is absent from the served list,
        // so its entry should go.
        cache().edit().putString("click_id_list", "1_900_yes_3_oldpic|9_100_no_1_gone").commit();
        String body = "<ret tj='t1' title='More' tips='Try' cachetime='600' curtime='1000'>"
                + "<a id='1' name='One' pic='" + pic() + "' jumpInfo='|http://one' package='com.one' vs='3'/>"
                + "<a id='2' name='Two' pic='" + pic() + "' jumpInfo='|http://two' package='com.two' vs='1'/></ret>";
        serve(body);
        load();

        assertEquals("Try/More", tips);
        assertEquals(2, items.size());
        assertEquals("Two", items.get(1).getName());
        assertEquals(1, (int) counts.get(counts.size() - 1)); // gift 1 was clicked before
        assertEquals(body, cache().getString("giftlist", ""));
        String entries = cache().getString("click_id_list", "");
        String picName = AppUtils.toPicName(pic());
        // Gift 1 stays yes because its version is still 3. Its time becomes curtime 1000 and its
        // picture name becomes the new URL's hash. Gift 2 is added as not clicked.
        assertTrue(entries, entries.contains("1_1000_yes_3_" + picName));
        assertTrue(entries, entries.contains("2_1000_no_1_" + picName));
        assertFalse(entries, entries.contains("9_"));
        // oldpic goes because entry 1 now names another picture, and gone goes because entry 9 was
        // dropped.
        assertFalse(new File(dir, "oldpic").exists());
        assertFalse(new File(dir, "gone").exists());
        assertTrue(new File(dir, "keep").exists());
        assertTrue(new File(dir, picName).length() > 0);
        assertTrue(iconsLoaded > 0);
        assertNotNull(items.get(0).getIconBitmap());
        assertTrue(server.statsPosts.toString().contains("code=200"));
    }

    @Test
    public void cacheEntriesParseExpireAndAVersionChangeMakesAGiftNewAgain() throws Exception {
        // With cachetime 600 and curtime 1600, entry 5 is kept and 6 expires. 7 and 3 are served
        // at version 2, and 8 has only three fields.
        cache().edit().putString("click_id_list",
                "5_1000_yes_1_p5|6_999_yes_1_p6|7_1000_yes_2_p7|8_1000_yes|3_1000_yes_1_p3").commit();
        serve("<ret cachetime='600' curtime='1600'>"
                + "<a id='7' pic='" + pic() + "' package='com.seven' vs='2'/>"
                + "<a id='3' pic='" + pic() + "' package='com.three' vs='2'/></ret>");
        load();
        GiftCacheManager manager = GiftCacheManager.getInstance();
        // 7 stays clicked since its stored version 2 equals the served one.
        assertTrue(manager.isClicked("7"));
        assertFalse(manager.isClicked("3")); // version 1 to 2
        assertEquals(1, (int) counts.get(counts.size() - 1)); // 3 counts as new again
        assertFalse(manager.isClicked("8")); // too few fields
        String entries = cache().getString("click_id_list", "");
        assertTrue(entries, entries.contains("5_1000_yes_1_p5")); // 1000 + 600 is not below 1600
        assertFalse(entries, entries.contains("6_")); // 999 + 600 is
    }

    @Test
    public void handlerReadsAttributesInAnyCaseAndSkipsInstalledApps() throws Exception {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.installed";
        shadowOf(context.getPackageManager()).installPackage(installed);
        // Upper-case tags and attributes appear on the root and the first gift, next to lower-case
        // ones, to show case is ignored.
        serve("<RET TJ='tag9' TITLE='T' TIPS='P'>"
                + "<A ID='1' NAME='Have' PIC='" + pic() + "' PACKAGE='com.installed' VS='1'/>"
                + "<a id='2' name='New' pic='" + pic() + "' package='com.new' vs='4'/></RET>");
        load();
        assertEquals("P/T", tips);
        // com.installed is already installed, so its gift is skipped and only gift 2 remains.
        assertEquals(1, items.size());
        BrateLioClass.GiftItem item = items.get(0);
        assertEquals("New", item.getName());
        assertEquals("app", item.getType());
        assertEquals("4", item.getVersion());
        assertEquals(AppUtils.toPicName(pic()), item.getPicName());
        // showGift posts a showgift report carrying the list's tj tag, tag9.
        item.showGift(context);
        awaitStats("showgift");
        assertTrue(server.statsPosts.toString().contains("tj=tag9"));
    }

    @Test
    public void jumpInfoPicksTheFirstInstalledMarketPackage() {
        installLauncher("com.market.b");
        installLauncher("com.market.c");
        BrateLioClass.GiftItem item = new BrateLioClass().new GiftItem();
        // The market packages are comma-separated, then '|' and the URL. b is the first listed
        // package that is installed, since a is not.
        item.setJumpInfo(context, "com.market.a,com.market.b,com.market.c|http://u");
        assertEquals("http://u", item.getUrl());
        assertEquals("com.market.b", item.getMarketPackage());
        item.setJumpInfo(context, "com.market.a|http://v");
        assertEquals("", item.getMarketPackage());
        // Three parts do not fit the two-part form, so the earlier URL is kept.
        item.setJumpInfo(context, "x|y|z");
        assertEquals("http://v", item.getUrl());
    }

    @Test
    public void aGiftClickOpensItsUrlAndCountsOnce() throws Exception {
        installLauncher("com.market.b");
        serve("<ret tj='t' curtime='5' cachetime='9'>"
                + "<a id='4' pic='" + pic() + "' jumpInfo='com.market.b|http://gift' package='com.four' vs='1'/></ret>");
        load();
        BrateLioClass.GiftItem item = items.get(0);
        assertFalse(item.isClick());
        // Lets the view intent resolve inside com.market.b, so starting it there succeeds.
        Intent open = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("http://gift")).setPackage("com.market.b");
        android.content.pm.ResolveInfo browser = new android.content.pm.ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "com.market.b";
        browser.activityInfo.name = "com.market.b.Main";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(open, browser);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Clicked twice to check that the second click neither counts nor reports again.
        item.click(activity);
        item.click(activity);
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("http://gift", started.getDataString());
        assertEquals("com.market.b", started.getPackage());
        assertTrue(item.isClick());
        // The count drops from 1 to 0 on the first click, and the second click adds no value.
        assertEquals(java.util.Arrays.asList(1, 0), counts.subList(counts.size() - 2, counts.size()));
        awaitStats("clickgift");
        int clicks = 0;
        for (String post : server.statsPosts) {
            clicks += post.contains("type=clickgift") ? 1 : 0;
        }
        assertEquals(1, clicks);
        // The entry records the click with curtime 5 and version 1.
        assertTrue(cache().getString("click_id_list", "").contains("4_5_yes_1_"));
    }
}
