/*
 * Shows a swipeable pager of photos bundled as assets, built from three parallel string arrays of
 * file names, titles and captions, and lets the user toggle captions, share the current photo or
 * set it as wallpaper. The caption flag is saved under "CaptionState" across recreation and pushed
 * into page fragments by updatePhotoFragment on scroll, on selection and on toggle. Sharing copies
 * the asset into the app's files directory and hands out a provider URI. Setting wallpaper first
 * needs storage permission, then either streams the asset to WallpaperManager or copies it into a
 * public Pictures folder, registers it with MediaStore and opens an ATTACH_DATA chooser. A
 * receiver registered in onCreate and unregistered in onDestroy shows a success toast when a
 * wallpaper change started here completes.
 */
package com.mivorio.dev628990.app719619;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery118680_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
    /**
     * Shared by every instance of this screen; isParentReachable queries it with the "material"
     * key.
     */
    private static MivorioActivity.ReachabilityChecker reachabilityChecker = new MivorioActivity.ReachabilityChecker();
    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager photoPager;
    /**
     * Request code for the storage permission, set to 2 before each request so the rationale
     * dialog's click handler, which runs later, uses the same code that onRequestPermissionsResult
     * checks.
     */
    private int storagePermissionRequestCode;
    int selectedPosition = -1;
    /**
     * When true, onCreate jumps to the page given by the launching intent's "index_position"
     * extra.
     */
    private boolean restoreIndexFromIntent = true;
    /**
     * Fixed at construction from the build flag; it gates the context menu item, the options menu
     * item and both wallpaper paths.
     */
    private boolean wallpaperEnabled = !BuildFlags.isWallpaperDisabled();
    private boolean shareEnabled = true;
    private boolean captionsAllowed = true;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
    /**
     * Set just before a direct wallpaper write and cleared by the receiver or on an IO failure, so
     * only wallpaper changes started here produce the success toast.
     */
    private boolean wallpaperPending = false;
    /**
     * Starts from captionsAllowed; onCreate replaces it with the saved value when there is one.
     */
    private boolean captionsVisible = this.captionsAllowed;
    /**
     * Obtained in onCreate and handed to each new page fragment, so it is null until then.
     */
    private ImageLoader imageLoader = null;

    /**
     * Builds one PhotoViewerFragment per entry of the photo files array and tracks live fragments
     * by position through weak references, so the caption toggle can reach pages the pager still
     * holds without keeping them alive.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Keyed by page position; references are cleared on destroy but the keys stay, so a lookup
         * may return an emptied reference.
         */
        Map<Integer, WeakReference<Fragment>> fragmentReferences = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final Fragment getItem(int position) {
            Resources r = Gallery118680_Content.this.getResources();
            if (r != null) {
                // The titles and captions arrays are indexed with the same position as the files
                // array, whose length alone sets getCount, so they need at least as many entries.
                String[] photoFiles = r.getStringArray(R.array.Gallery118680_photo_files);
                String[] photoTitles = r.getStringArray(R.array.Gallery118680_photo_titles);
                String[] photoCaptions = r.getStringArray(R.array.Gallery118680_photo_captions);
                if (photoFiles != null && photoTitles != null && photoCaptions != null) {
                    // The asset path is a fixed folder plus the file name, e.g. "x.jpg" becomes
                    // "Gallery118680/gallery_0/x.jpg", the same prefix getPhotoAssetPath uses.
                    return PhotoViewerFragment.newInstance("Gallery118680/gallery_0/" + photoFiles[position], photoTitles[position], photoCaptions[position], Gallery118680_Content.this.captionsVisible, Gallery118680_Content.this.imageLoader);
                }
            }
            return null;
        }

        @Override
        public final int getCount() {
            return Gallery118680_Content.this.getResources().getStringArray(R.array.Gallery118680_photo_files).length;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // The library returns the fragment it already holds for this position if there is one
            // and only otherwise calls getItem, which is why updatePhotoFragment can use this
            // method as a lookup.
            Object f = super.instantiateItem(container, position);
            if (f != null) {
                PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment) f;
                WeakReference<Fragment> weakRef = this.fragmentReferences.get(position);
                if (weakRef != null) {
                    // Empties the previous reference for this position before a new one replaces
                    // it in the map.
                    weakRef.clear();
                }
                this.fragmentReferences.put(position, new WeakReference<>(photoViewerFragment));
            }
            return f;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // Once the page is destroyed its reference is emptied, so the caption loop in
            // onOptionsItemSelected skips it.
            WeakReference<Fragment> weakRef = this.fragmentReferences.get(position);
            if (weakRef != null) {
                weakRef.clear();
            }
        }
    }

    final class WallpaperSetReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Wallpaper changes made elsewhere arrive here too; they are ignored unless a write
            // from this screen is pending.
            if (Gallery118680_Content.this.wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery118680_Content.this.wallpaperPending = false;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Gallery118680_activity_title);
        // A saved value wins, defaulting to true if the key is missing; a fresh start falls back
        // to captionsAllowed.
        this.captionsVisible = savedInstanceState != null ? savedInstanceState.getBoolean("CaptionState", true) : this.captionsAllowed;
        this.imageLoader = ImageLoader.getInstance(this);
        // Stays registered until onDestroy.
        registerReceiver(this.wallpaperReceiver, new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED));
        this.pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        this.photoPager = (PhotoViewPager) findViewById(R.id.pager);
        // Converts 16 dp to pixels; for example, density 2.0 gives 32 px between
        // pages.
        this.photoPager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0f, getResources().getDisplayMetrics()));
        this.photoPager.setAdapter(this.pagerAdapter);
        this.photoPager.setOnPageChangeListener(this);
        if (this.restoreIndexFromIntent) {
            Bundle b = getIntent().getExtras();
            // Without extras or without the key the position is -1 and the pager stays on its
            // first page.
            int position = b != null ? b.getInt("index_position", -1) : -1;
            if (position != -1) {
                // Jumps without a smooth scroll animation.
                this.photoPager.setCurrentItem(position, false);
            }
        }
        AdBanner.loadBanner(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdSettings.AdConfig.CONTENT);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // Read back both in onCreate and in onRestoreInstanceState.
            outState.putBoolean("CaptionState", this.captionsVisible);
        }
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_main);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Same key and same default of true as in onCreate.
            this.captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(this.wallpaperReceiver);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        // Group ids choose the action in onContextItemSelected, 1 for wallpaper and 3 for share;
        // every item id is 0.
        if (this.wallpaperEnabled) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (this.shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int position = this.photoPager.getCurrentItem();
        if (position != -1) {
            // Dispatch goes by group id because all context items share item id 0.
            switch (item.getGroupId()) {
                case 1:
                    if (this.wallpaperEnabled) {
                        setWallpaperWithPermission();
                    }
                    return true;
                case 2:
                    return true;
                case 3:
                    if (this.shareEnabled) {
                        Intent shareIntent = createShareChooser(position);
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                    return true;
            }
        }
        return super.onContextItemSelected(item);
    }

    private void setWallpaperWithPermission() {
        this.storagePermissionRequestCode = 2;
        // With the permission already granted the wallpaper is set at once; otherwise it is set
        // from onRequestPermissionsResult after a grant.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // True when the user has declined the permission before, so a dialog explains the
            // request first.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showPermissionRationale(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int button) {
                        // Any other button leaves the permission unrequested.
                        if (button == DialogInterface.BUTTON_POSITIVE) {
                            ActivityCompat.requestPermissions(Gallery118680_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Gallery118680_Content.this.storagePermissionRequestCode);
                        }
                    }
                });
                return;
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                return;
            }
        }
        setWallpaperFromAsset(this.photoPager.getCurrentItem());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only code 2 is handled here; other codes go to the superclass.
        if (requestCode != 2) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Uses the page that is current when the result arrives, not when the request was
            // made.
            setWallpaperFromAsset(this.photoPager.getCurrentItem());
        }
    }

    private void showPermissionRationale(String text, DialogInterface.OnClickListener onClick) {
        // Both buttons share one listener, which tells them apart by the button argument.
        new AlertDialog.Builder(this).setMessage(text).setPositiveButton(android.R.string.ok, onClick).setNegativeButton(android.R.string.cancel, onClick).create().show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            if (!this.captionsAllowed) {
                menu.removeItem(R.id.captions);
            }
            if (!this.wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        if (this.shareEnabled) {
            // Added under R.id.share so onOptionsItemSelected handles it; it always shows in the
            // toolbar.
            MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.captions:
                // The new state goes to every held page: the current one with animation, the
                // others without.
                this.captionsVisible = !this.captionsVisible;
                int currentPosition = this.photoPager.getCurrentItem();
                updatePhotoFragment(currentPosition, this.captionsVisible, true);
                // Only fragments the adapter currently holds are updated
                for (int i = 0; i < this.pagerAdapter.getCount(); i++) {
                    Fragment fragment = null;
                    WeakReference<Fragment> weakRef = this.pagerAdapter.fragmentReferences.get(i);
                    if (weakRef != null) {
                        fragment = weakRef.get();
                    }
                    PhotoViewerFragment photoFragment = (PhotoViewerFragment) fragment;
                    // The current page is skipped here because it was already updated with
                    // animation above.
                    if (!(i == currentPosition || photoFragment == null)) {
                        photoFragment.setCaptionVisible(this.captionsVisible, false);
                    }
                }
                return true;
            case R.id.share:
                Intent shareChooser = createShareChooser(this.photoPager.getCurrentItem());
                if (shareChooser != null) {
                    startActivity(shareChooser);
                }
                return true;
            case R.id.set_as_wallpaper:
                setWallpaperWithPermission();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Returns null when sharing is off or the copy fails, and callers then start nothing.
     */
    private Intent createShareChooser(int position) {
        if (this.shareEnabled) {
            Intent shareIntent = createShareIntent(position);
            if (shareIntent != null) {
                return Intent.createChooser(shareIntent, getString(R.string.share_using));
            }
        }
        return null;
    }

    private Intent createShareIntent(int position) {
        if (this.shareEnabled) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            String photoAssetPath = getPhotoAssetPath(position);
            if (photoAssetPath != "") {
                // The extension runs from the last dot, e.g. "a.b.png" gives ".png".
                String extension = photoAssetPath.substring(photoAssetPath.lastIndexOf("."));
                // The name is the current time in milliseconds plus the extension, so each share
                // writes a new file into the app's files directory.
                String filename = System.currentTimeMillis() + extension;
                File file = new File(getFilesDir(), filename);
                try (InputStream instream = getAssets().open(photoAssetPath);
                     FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                    byte[] buffer = new byte[1024];
                    while (true) {
                        // Copies in chunks of up to 1024 bytes until read returns 0 or -1.
                        int len = instream.read(buffer, 0, 1024);
                        if (len <= 0) {
                            break;
                        }
                        fileOutputStream.write(buffer, 0, len);
                    }
                    // Grants the receiving app read access to the content URI built below.
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // The URI authority is the package name followed by ".provider".
                    shareIntent.putExtra(Intent.EXTRA_STREAM, FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", file));
                    return shareIntent;
                } catch (Exception e) {
                    return null;
                }
            }
        }
        return null;
    }

    private String getPhotoAssetPath(int position) {
        String assetPath = "";
        String[] photoFiles = getResources().getStringArray(R.array.Gallery118680_photo_files);
        // Positions outside the array give an empty path, which callers treat as "no photo".
        if (position >= 0 && position < photoFiles.length && photoFiles[position] != "") {
            assetPath = "Gallery118680/gallery_0/" + photoFiles[position];
        }
        return assetPath;
    }

    private void setWallpaperFromAsset(int position) {
        if (this.wallpaperEnabled) {
            // Below SDK 9, and unless WallpaperFallback.isNativeSupported() is true, the asset is
            // streamed straight into WallpaperManager; otherwise the user picks an app through
            // ATTACH_DATA.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperFallback.isNativeSupported()) {
                String photoAssetPath = getPhotoAssetPath(position);
                if (photoAssetPath != "") {
                    try {
                        // Set before the write so the wallpaper-changed broadcast it triggers
                        // shows the success toast.
                        this.wallpaperPending = true;
                        InputStream instream = getResources().getAssets().open(photoAssetPath);
                        try {
                            WallpaperManager.getInstance(this).setStream(instream);
                        } finally {
                            instream.close();
                        }
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        // Cleared on failure so a later unrelated wallpaper change shows no toast.
                        this.wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                setWallpaperFromUri(position);
            }
        }
    }

    private void setWallpaperFromUri(int position) {
        if (this.wallpaperEnabled) {
            String photoAssetPath = getPhotoAssetPath(position);
            if (photoAssetPath != "") {
                // Copies the asset into the public Pictures subfolder; a null result means the
                // copy failed.
                Uri copyUri = copyPhotoToPictures(position, this.wallpaperEnabled);
                if (copyUri == null) {
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    return;
                }
                Uri mediaUri = findOrInsertMediaUri(this, new File(copyUri.getPath()));
                if (mediaUri != null) {
                    Intent setAsIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                    setAsIntent.setDataAndType(mediaUri, "image/*");
                    setAsIntent.putExtra("mimeType", "image/*");
                    // Grants both read and write access to the MediaStore URI.
                    setAsIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent setAsChooser = Intent.createChooser(setAsIntent, getString(R.string.set_as_chooser_title));
                    // The chooser is started as a new task.
                    setAsChooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivityTitleForAnalytics();
                    try {
                        startActivity(setAsChooser);
                    } catch (ActivityNotFoundException e) {
                        // With no app able to take ATTACH_DATA, either the fallback prompt appears
                        // or the asset is streamed straight into WallpaperManager, the same steps
                        // as setWallpaperFromAsset.
                        if (WallpaperFallback.isPromptNeeded()) {
                            WallpaperFallback.showPrompt(this);
                        } else {
                            try {
                                if (photoAssetPath != "") {
                                    try {
                                        this.wallpaperPending = true;
                                        InputStream instream = getResources().getAssets().open(photoAssetPath);
                                        try {
                                            WallpaperManager.getInstance(this).setStream(instream);
                                        } finally {
                                            instream.close();
                                        }
                                        getActivityTitleForAnalytics();
                                    } catch (IOException ex) {
                                        this.wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException e2) {
                                return;
                            }
                        }
                    }
                }
            }
        }
    }

    private Uri copyPhotoToPictures(int position, boolean forWallpaper) {
        String photoAssetPath = getPhotoAssetPath(position);
        File dest = null;
        if (photoAssetPath != "") {
            Uri assetUri = Uri.parse(photoAssetPath);
            if (assetUri != null) {
                String title = assetUri.getLastPathSegment();
                String extension = title.substring(title.lastIndexOf("."));
                // For wallpaper the name becomes "wallpaper" with the asset's extension, e.g.
                // "rose.png" gives "wallpaper.png", or "wallpaper1.png" if that is taken;
                // otherwise the asset's own name is kept.
                if (forWallpaper) {
                    if (title == null || "".equals(title)) {
                        title = "wallpaper";
                        extension = ".jpg";
                    } else {
                        extension = title.substring(title.lastIndexOf("."));
                        title = "wallpaper";
                    }
                } else if (title == null || "".equals(title)) {
                    title = "image";
                    extension = ".jpg";
                }
                File dirFile;
                // From API level 8 the public Pictures directory comes from Environment; older
                // levels build the same path under external storage by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    dirFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Imágenes con Frases de Amor");
                } else {
                    dirFile = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Imágenes con Frases de Amor");
                }
                if (!dirFile.exists()) {
                    dirFile.mkdirs();
                }
                String dirPath = dirFile.getAbsolutePath();
                if (dirPath != null) {
                    dirPath = buildUniqueFileUri(dirPath, title, extension);
                }
                Uri dst;
                if (dirPath != null) {
                    dst = Uri.parse(dirPath);
                    if (dst != null) {
                        dest = new File(dst.getPath());
                    }
                } else {
                    dst = null;
                }
                if (dest != null) {
                    try {
                        // openFd works only for assets stored uncompressed in the package;
                        // otherwise it throws, which is logged here and gives no URI.
                        copyAssetToFile(getResources().getAssets().openFd(photoAssetPath), dest);
                        // Asks the media scanner to index the new file so gallery apps can see it.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, dst));
                    } catch (IOException ex) {
                        ex.printStackTrace();
                        // On a failed copy the method returns null even though the destination was
                        // chosen.
                        dst = null;
                    }
                }
                return dst;
            }
        }
        return null;
    }

    /**
     * Streams the whole asset into the destination through 8 KB buffered reads until read returns
     * -1, logging and rethrowing any IO error, and closes both streams in the finally block.
     */
    private static void copyAssetToFile(AssetFileDescriptor src, File dest) throws IOException {
        byte[] buffer = new byte[8192];
        InputStream is = null;
        OutputStream os = null;
        try {
            is = new BufferedInputStream(src.createInputStream());
            os = new BufferedOutputStream(new FileOutputStream(dest));
            while (true) {
                int read = is.read(buffer);
                if (read == -1) {
                    break;
                }
                os.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
                throw ex;
            }
        }
    }

    /**
     * Looks up the MediaStore image row whose _data column equals the file's absolute path and
     * returns its content URI, e.g. id 42 gives the images URI with "/42" appended. With no row
     * and an existing file it inserts a row holding only the path; otherwise it returns null.
     */
    private static Uri findOrInsertMediaUri(Context context, File file) {
        String filePath = file.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data=? ", new String[]{filePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex("_id"));
            cursor.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        }
        if (cursor != null) {
            cursor.close();
        }
        if (file.exists()) {
            ContentValues values = new ContentValues();
            values.put("_data", filePath);
            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        return null;
    }

    // Appends an increasing counter to the name until no file with that name exists
    private static String buildUniqueFileUri(String basePath, String baseName, String extension) {
        // Example: if "wallpaper.png" exists the next try is "wallpaper1.png", then
        // "wallpaper2.png", and so on.
        String filename = baseName + extension;
        File file = new File(basePath, filename);
        int counter = 0;
        while (file.exists()) {
            filename = baseName + (counter + 1) + extension;
            file = new File(basePath, filename);
            counter++;
        }
        return "file://" + basePath + File.separator + filename;
    }

    @Override
    public final void onPageScrollStateChanged(int position) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // During a swipe both the page on the left and the one coming in get the caption state
        // without animation; position + 1 past the last page is dropped by the range check in
        // updatePhotoFragment.
        updatePhotoFragment(position, this.captionsVisible, false);
        updatePhotoFragment(position + 1, this.captionsVisible, false);
    }

    @Override
    public final void onPageSelected(int position) {
        this.photoPager.d = null;
        updatePhotoFragment(position, this.captionsVisible, false);
    }

    private void updatePhotoFragment(int position, boolean captionsVisible, boolean animateCaptions) {
        // Positions outside 0 to getCount() - 1 are ignored.
        if (position >= 0 && position < this.pagerAdapter.getCount()) {
            // Returns the held fragment for this page, creating it through getItem if none is
            // held.
            PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment) this.pagerAdapter.instantiateItem(this.photoPager, position);
            if (photoViewerFragment != null) {
                photoViewerFragment.setCaptionVisible(captionsVisible, animateCaptions);
            }
        }
    }

    @Override
    protected int getDetailOverridesResId() {
        int resId = super.getDetailOverridesResId();
        // The two unpinned detail styles are swapped for their pinned counterparts; any other
        // style passes through unchanged.
        if (resId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            return R.style.DetailOverrides_PinnedWithBackgroundImage;
        }
        if (resId == R.style.DetailOverrides_UnpinnedNoImage) {
            return R.style.DetailOverrides_PinnedNoImage;
        }
        return resId;
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery118680_activity_title);
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        return reachabilityChecker.isReachable(this, "material");
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdBanner.loadBanner(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdSettings.AdConfig.CONTENT);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
