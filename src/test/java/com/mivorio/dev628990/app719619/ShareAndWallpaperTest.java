/*
 * Drives the gallery index screen and the photo viewer under Robolectric through their Share and
 * Set-as-wallpaper actions, and checks what each one starts. Each test opens both screens on the
 * third photo and registers MediaStoreStandIn under the "media" authority, which MediaStore URIs
 * use. Share is checked through the asset provider's URI and through the file provider's copy.
 * Wallpaper is checked through the storage permission request with code 2, the export of the photo
 * to public Pictures under the next free name, the ATTACH_DATA chooser, and the direct set with
 * its single toast.
 */
package com.mivorio.dev628990.app719619;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.mivorio.dev628990.app719619.ScreenHelper.choose;
import static com.mivorio.dev628990.app719619.ScreenHelper.longPress;
import static com.mivorio.dev628990.app719619.ScreenHelper.nextStarted;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareAndWallpaperTest {
    /**
     * Both screens request this permission with request code 2 before they write the wallpaper
     * file.
     */
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /** Stands in for Android's MediaStore: a row per file path. */
    public static class MediaStoreStandIn extends ContentProvider {
        /**
         * Static, so tests can seed and read it directly. A path's index plus one is its row id,
         * so the first path listed maps to id 1.
         */
        static final List<String> paths = new ArrayList<>();

        @Override
        public boolean onCreate() {
            // Emptied on each creation, and openBothScreens creates the provider before any test
            // body seeds the list.
            paths.clear();
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // Only args[0], the path passed as selection argument, is consulted. The single column
            // holds the 1-based id: a path at index 0 yields id 1, and an unknown path yields an
            // empty cursor.
            if (paths.contains(args[0])) {
                cursor.addRow(new Object[]{paths.indexOf(args[0]) + 1});
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Appends even when the path is already listed. The returned URI ends in the new list
            // size, so the third insert gives .../3.
            paths.add(values.getAsString(MediaStore.Images.Media.DATA));
            return ContentUris.withAppendedId(uri, paths.size());
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Deletes and updates change nothing and report zero rows.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private Gallery118680 index;
    /**
     * The third child of the index's list, the same photo the viewer opens at position 2.
     */
    private View thumbnail;
    private Gallery118680_Content viewer;

    @Before
    public void openBothScreens() {
        index = Robolectric.buildActivity(Gallery118680.class).setup().get();
        // getChildAt(2) only finds a child after setup() has laid out the list.
        thumbnail = ((RecyclerView) index.findViewById(R.id.recycler)).getChildAt(2);
        // index_position 2 opens the viewer on the same photo as thumbnail, so both screens share
        // the asset compared by bluePhoto.
        viewer = Robolectric.buildActivity(Gallery118680_Content.class,
                new Intent(index, Gallery118680_Content.class).putExtra("index_position", 2)).setup().get();
        // Registered under "media" so the screens' MediaStore inserts and queries reach
        // MediaStoreStandIn.
        Robolectric.buildContentProvider(MediaStoreStandIn.class).create("media");
    }

    /**
     * Reads the whole stream and closes it through try-with-resources, even when reading fails.
     */
    private static byte[] bytes(InputStream in) throws IOException {
        try (InputStream stream = in) {
            return stream.readAllBytes();
        }
    }

    /**
     * Reference bytes read from the app's assets; every share and export is compared against them
     * byte for byte.
     */
    private byte[] bluePhoto() throws IOException {
        return bytes(index.getAssets().open("Gallery118680/gallery_0/blue.jpg"));
    }

    /**
     * Requires the next started intent to be a chooser, checks the wrapped intent's action and
     * returns it. A null from nextStarted makes it throw instead.
     */
    private static Intent chosen(String action) {
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent intent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(action, intent.getAction());
        return intent;
    }

    @Test
    public void indexSharesThePhotoThroughTheAssetProvider() throws Exception {
        // The EXTRA_STREAM URI names the asset path under the asset provider's authority.
        choose(longPress(thumbnail), R.string.photo_context_menu_share);
        Intent send = chosen(Intent.ACTION_SEND);
        assertEquals("image/jpeg", send.getType());
        Uri photo = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.mivorio.dev628990.app719619.provider.FileAssetProvider/Gallery118680/gallery_0/blue.jpg", photo.toString());

        // Reads through the application's resolver as a receiving app would: plain and
        // typed-descriptor streams, the MIME type, then the OpenableColumns row.
        ContentResolver otherApp = RuntimeEnvironment.getApplication().getContentResolver();
        assertArrayEquals(bluePhoto(), bytes(otherApp.openInputStream(photo)));
        assertArrayEquals(bluePhoto(), bytes(otherApp.openTypedAssetFileDescriptor(photo, "image/*", null).createInputStream()));
        assertEquals("image/jpeg", otherApp.getType(photo));
        Cursor row = otherApp.query(photo, null, null, null, null);
        assertTrue(row.moveToFirst());
        assertEquals("blue.jpg", row.getString(row.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
        assertEquals(bluePhoto().length, row.getLong(row.getColumnIndex(OpenableColumns.SIZE)));
        assertEquals("image/jpeg", row.getString(row.getColumnIndex("mime_type")));
        row.close();

        // A path with no asset behind it still answers a query with a fixed column set, but
        // opening it throws FileNotFoundException with the URI in its message.
        Uri missing = Uri.parse("content://com.mivorio.dev628990.app719619.provider.FileAssetProvider/Gallery118680/none.jpg");
        row = otherApp.query(missing, null, null, null, null);
        // Column order is checked too: display name, mime_type, then the MediaStore data column.
        assertEquals(Arrays.asList(OpenableColumns.DISPLAY_NAME, "mime_type", MediaStore.MediaColumns.DATA), Arrays.asList(row.getColumnNames()));
        row.close();
        try {
            otherApp.openInputStream(missing);
            fail();
        } catch (FileNotFoundException e) {
            assertEquals("Unable to open " + missing, e.getMessage());
        }
    }

    @Test
    public void viewerSharesACopyThroughTheFileProviderWithReadPermission() throws Exception {
        // Two shares are queued, one from the menu item and one from a long press on the page's
        // photo, and the loop reads both choosers in order.
        shadowOf(viewer).clickMenuItem(R.id.share);
        choose(longPress(viewer.pagerAdapter.fragmentReferences.get(2).get().getView().findViewById(R.id.photo)), R.string.photo_context_menu_share);
        for (int i = 0; i < 2; i++) {
            Intent send = chosen(Intent.ACTION_SEND);
            // Each send must carry the read grant, since its copy's URI lies under the file
            // provider's authority.
            assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
            Uri copy = send.getParcelableExtra(Intent.EXTRA_STREAM);
            assertEquals("com.mivorio.dev628990.app719619.provider", copy.getAuthority());
            assertArrayEquals(bluePhoto(), bytes(viewer.getContentResolver().openInputStream(copy)));
        }

        // With no room for the copy, Share offers nothing.
        File files = viewer.getFilesDir();
        // The files directory is emptied, then replaced by a plain file, so no copy can be written
        // under it.
        for (File copy : files.listFiles()) {
            assertTrue(copy.delete());
        }
        // File.delete only removes an empty directory, which is why the loop above runs first.
        assertTrue(files.delete() && files.createNewFile());
        shadowOf(viewer).clickMenuItem(R.id.share);
        // When the copy cannot be written, no chooser is started at all.
        assertNull(nextStarted());
    }

    /** Asks each screen to set the photo as wallpaper, as its user would. */
    private void setWallpaperFrom(Activity screen) {
        // Compared by identity: only the index uses the long-press menu, and any other screen is
        // driven through the viewer's menu item.
        if (screen == index) {
            choose(longPress(thumbnail), R.string.photo_context_menu_wallpaper);
        } else {
            shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        }
    }

    @Test
    public void wallpaperAsksForStoragePermissionFirst() {
        for (Activity screen : new Activity[]{index, viewer}) {
            setWallpaperFrom(screen);
            // No grant exists yet, so the first attempt requests storage with code 2.
            assertEquals(2, shadowOf(screen).getLastRequestedPermission().requestCode);
            assertArrayEquals(new String[]{STORAGE}, shadowOf(screen).getLastRequestedPermission().requestedPermissions);

            // With a rationale: its Cancel asks nothing, its OK asks.
            shadowOf(screen.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
            // Negative first, then positive. The last request is taken before each attempt, and an
            // identity comparison shows whether a new request was made.
            for (int button : new int[]{AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE}) {
                Object asked = shadowOf(screen).getLastRequestedPermission();
                setWallpaperFrom(screen);
                AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
                rationale.getButton(button).performClick();
                // Idling the main looper runs the click's queued handling before the check.
                shadowOf(Looper.getMainLooper()).idle();
                assertEquals(button == AlertDialog.BUTTON_POSITIVE, shadowOf(screen).getLastRequestedPermission() != asked);
            }
            shadowOf(screen.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, false);

            // Only a grant of request 2 goes on to the export.
            screen.onRequestPermissionsResult(2, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
            screen.onRequestPermissionsResult(2, new String[0], new int[0]);
            screen.onRequestPermissionsResult(7, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
            shadowOf(screen).clearNextStartedActivities();
            assertNull(nextStarted());
            // Only this grant of request 2 leads to the export and its ATTACH_DATA chooser.
            screen.onRequestPermissionsResult(2, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
            chosen(Intent.ACTION_ATTACH_DATA);
        }
    }

    @Test
    public void wallpaperIsExportedUnderAFreeNameAndOfferedToASetAsApp() throws Exception {
        // Granted up front, so setting the wallpaper skips the request and exports at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        File exports = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Imágenes con Frases de Amor");
        File first = new File(exports, "wallpaper.jpg");
        // Seeding wallpaper.jpg's path gives it row 1, so the first export finds that row instead
        // of inserting, and the three later exports insert rows 2, 3 and 4.
        MediaStoreStandIn.paths.add(first.getAbsolutePath());
        int name = 0;
        for (Activity screen : new Activity[]{index, viewer}) {
            for (int i = 0; i < 2; i++, name++) {
                setWallpaperFrom(screen);
                // Names run wallpaper.jpg, wallpaper1.jpg, wallpaper2.jpg and wallpaper3.jpg
                // across the four exports, two per screen, each taking the next free name.
                File exported = new File(exports, name == 0 ? "wallpaper.jpg" : "wallpaper" + name + ".jpg");
                assertArrayEquals(bluePhoto(), bytes(new FileInputStream(exported)));
                Intent setAs = chosen(Intent.ACTION_ATTACH_DATA);
                assertEquals("image/*", setAs.getType());
                // The data URI is the media row of the exported path: name 0 matches the seeded
                // row 1, and each later name n gets the new row n+1.
                assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/" + (name + 1), setAs.getDataString());
            }
        }
        // One seeded path plus three inserted ones; the first export added no second row for
        // wallpaper.jpg.
        assertEquals(4, MediaStoreStandIn.paths.size());
    }

    @Test
    public void withNoSetAsAppTheWallpaperIsSetDirectlyOrThePromptShown() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // With activity checking on, starting an intent that no activity resolves fails, so the
        // ATTACH_DATA chooser cannot be started.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        WallpaperManager wallpaper = WallpaperManager.getInstance(index);
        for (Activity screen : new Activity[]{index, viewer}) {
            // A change that this screen did not start gives no toast.
            ShadowToast.reset();
            screen.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(0, ShadowToast.shownToastCount());

            shadowOf(wallpaper).setIsSetWallpaperAllowed(true);
            // Kept so an identity check can show that a new bitmap was set.
            Bitmap before = shadowOf(wallpaper).getBitmap(WallpaperManager.FLAG_SYSTEM);
            setWallpaperFrom(screen);
            assertNull(nextStarted());
            assertNotNull(shadowOf(wallpaper).getBitmap(WallpaperManager.FLAG_SYSTEM));
            assertNotSame(before, shadowOf(wallpaper).getBitmap(WallpaperManager.FLAG_SYSTEM));
            // Two change broadcasts after one set give a single toast.
            screen.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
            screen.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, ShadowToast.shownToastCount());
            assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());

            // With setting disallowed, the screen shows a prompt dialog instead and stays open.
            shadowOf(wallpaper).setIsSetWallpaperAllowed(false);
            setWallpaperFrom(screen);
            AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(prompt.isShowing());
            assertFalse(screen.isFinishing());
        }
    }
}
