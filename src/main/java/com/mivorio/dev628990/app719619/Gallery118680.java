/*
 * Shows the app's bundled photos as a scrolling grid of thumbnails, opens a detail screen when one
 * is tapped, and offers a long-press menu to share a photo or set it as wallpaper. PhotoAdapter
 * reads thumbnail names from a string array and loads them through ImageLoader. Its view holders
 * send taps back to onItemClick and build the context menu: the group id picks the action and the
 * item id carries the adapter position. A wallpaper request first passes a storage-permission
 * check, then either streams the asset straight into WallpaperManager or exports it to public
 * Pictures, registers it in MediaStore and opens a "set as" chooser. wallpaperPending is raised
 * before a direct set and cleared by WallpaperReceiver, which onCreate registers and onDestroy
 * unregisters.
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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Implements OnItemClickListener so the adapter's view holders can pass taps back to this
 * activity.
 */
public class Gallery118680 extends MivorioActivity implements OnItemClickListener {
    /**
     * Wallpaper actions are offered unless the app's wallpaper switch disables them.
     */
    private static boolean wallpaperEnabled = ! BuildFlags.isWallpaperDisabled();
    /**
     * Static so that the static nested view holder can read it when it decides which context-menu
     * entries to add.
     */
    private static boolean shareEnabled = true;
    private static MivorioActivity.ReachabilityChecker reachabilityChecker = new MivorioActivity.ReachabilityChecker();

    /**
     * Side length in pixels of each square thumbnail, worked out in onCreate and passed to the
     * adapter.
     */
    private int columnWidth = 0;
    private int columnCount = 0;

    protected RecyclerView.LayoutManager layoutManager;
    protected RecyclerView recyclerView;
    PhotoAdapter adapter;
	private int lastIndex = -1;
	/**
	 * Resolved once in onCreate while it still holds -1.
	 */
	int themeId = -1;
    /**
     * 1 selects a grid with spacing between items; 0 or any other value selects a plain vertical
     * list.
     */
    private int layoutType = 1;
	/**
	 * Set to 2 before a storage-permission request; onRequestPermissionsResult only acts on that
	 * code.
	 */
	int pendingRequestCode;

	/**
	 * Position saved when permission is requested, so the permission callback can carry on with
	 * the same photo.
	 */
	private int pendingPosition;
	/**
	 * Raised just before a direct wallpaper set, so the receiver shows a success toast only for
	 * changes started here.
	 */
	private boolean wallpaperPending = false;

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery118680_activity_title);
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Registered here and unregistered in onDestroy, so the receiver is live for the whole
        // lifetime of the activity.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);

        if (themeId == -1) {
            themeId = ThemeResolver.resolve(this);
        }

        setToolbarTitle(R.string.Gallery118680_activity_title);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);

        if (recyclerView != null) {

            // targeting three images per row
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            // Picks a cell near a third of the shorter side, then rounds the column count up so
            // the cells fill the width. For 1080x1920: min(360,640)=360, 1080/360=3, with no
            // remainder, so there are 3 columns of 360. For 1000x1920: min(333,640)=333,
            // 1000/333=3 with a remainder, so there are 4 columns of 1000/4=250.
            columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / columnWidth;
            if (columnCount < (double) display.getWidth() / columnWidth) {
                columnCount += 1;
            }
            columnWidth = display.getWidth() / columnCount;

            recyclerView.setHasFixedSize(true);

            switch (layoutType) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
            }

            recyclerView.setLayoutManager(layoutManager);
            // The activity is passed as the click listener, so taps on a holder reach onItemClick
            // with the adapter position.
            adapter = new PhotoAdapter(this, columnWidth, this);

            if (layoutType == 1) {
                // insert spacing between the grid entries
                RecyclerView.ItemDecoration decoration = new GridSpacingDecoration(this, 4.0F);
                recyclerView.addItemDecoration(decoration);
            }

            recyclerView.setAdapter(adapter);
        }

        LinearLayout adBannerLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdBanner.loadBanner(this, adBannerLayout, AdSettings.AdConfig.DEFAULT);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public void onStart() {
        super.onStart();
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
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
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
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        // Loads the banner into the same layout as onCreate does, once a delayed ad load is
        // signalled.
        LinearLayout adBannerLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdBanner.loadBanner(this, adBannerLayout, AdSettings.AdConfig.DEFAULT);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only code 2, the storage request made from the wallpaper menu entry, is handled here;
        // all other codes go to the superclass.
        if (requestCode != 2) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        // An empty result array, as for a cancelled request, or a denial does nothing, so the
        // wallpaper is simply not set.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            setAsWallpaper(pendingPosition);
        }
    }

    @Override
    public final void onItemClick(int position) {

        try {
            // The detail activity is looked up by name; if that class cannot be found, the tap is
            // silently ignored.
            Class<?> contentClass = Class.forName("com.mivorio.dev628990.app719619.Gallery118680_Content");
            Intent intent = new Intent(this, contentClass);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The detail screen receives the tapped position under "index_position".
            intent.putExtra("index_position", position);
            Navigator.navigate(this, intent);

        } catch (ClassNotFoundException e) { }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {

        boolean result = false;

        // The view holder stores the adapter position as the item id, and the group id (1
        // wallpaper, 3 share) selects the action.
        int position = item.getItemId();

        // A position of -1 comes from a holder that had no adapter position when the menu was
        // built, so no action runs.
        if (position != -1) {

            switch (item.getGroupId()) {
                case 1: // set as wallpaper
                {
                    // The item counts as handled even when wallpaper is disabled, so it is never
                    // passed on to the superclass.
                    result = true;

                    if (! wallpaperEnabled) {
                        break;
                    }

                    pendingRequestCode = 2;
                    pendingPosition = position;

                    // Without the permission, a rationale dialog or a direct request follows, and
                    // the result comes back through onRequestPermissionsResult. With it, the
                    // wallpaper is set at once.
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            String fileSavePermissionRequest = getString(R.string.file_save_permission_request);

                            // Show an dialog to the user explaining what the permission is being requested for
                            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Both dialog buttons share this listener, and only the
                                    // positive button goes on to request the permission.
                                    if (which == DialogInterface.BUTTON_POSITIVE) {
                                        ActivityCompat.requestPermissions(Gallery118680.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, pendingRequestCode);
                                    }
                                }
                            };

                            new AlertDialog.Builder(this).setMessage(fileSavePermissionRequest)
                                    .setPositiveButton(android.R.string.ok, listener)
                                    .setNegativeButton(android.R.string.cancel, listener)
                                    .create().show();

                        } else {
                            // No explanation needed, we can request the permission.
                            ActivityCompat.requestPermissions(
                                    this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, pendingRequestCode);
                        }

                    } else {
                        // the app has permission, so proceed
                        setAsWallpaper(pendingPosition);
                    }

                    break;
                }
                case 2:
                {
                    // The shown view holder adds only groups 1 and 3; group 2 is consumed without
                    // any action.
                    result = true;
                    break;
                }
                case 3: // share photo
                {
                    result = true;

                    if (! shareEnabled) {
                        break;
                    }

                    Intent intent = null;

                    if (shareEnabled) {
                        intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("image/jpeg");

                        // Shares a content URI built from the provider authority plus the asset
                        // path, so the receiving app reads the asset through that provider rather
                        // than from a file. An empty path means no intent is started.
                        String imagePath = assetPath(position);
                        if (imagePath != "") {
                            Uri contentUri = Uri.parse("content://com.mivorio.dev628990.app719619.provider.FileAssetProvider/" + imagePath);
                            intent.putExtra(Intent.EXTRA_STREAM, contentUri);
                            intent = Intent.createChooser(intent, getString(R.string.share_using));
                        } else {
                            intent = null;
                        }
                    }

                    if (intent != null) {
                        startActivity(intent);
                    }

                    break;
                }
            }
        }

        // Anything not handled above, including position -1, is passed to the superclass.
        if (! result) {
            result = super.onContextItemSelected(item);
        }

        return result;
    }

	private Uri exportImage(int position, boolean isWallpaper) {

    	String photoPath = assetPath(position);

		Uri resultUri = null;
		Uri photoUri = null;
		if (photoPath != "") {
			photoUri = Uri.parse(photoPath);
		}

		if (photoUri != null) {
            String photoFilename = photoUri.getLastPathSegment();
            String extension = photoFilename.substring(photoFilename.lastIndexOf("."));

			String saveFilename;

			if (isWallpaper) {
                if (photoFilename != null && ! "".equals(photoFilename)) {
                    saveFilename = "wallpaper";
                    extension = photoFilename.substring(photoFilename.lastIndexOf("."));
                } else {
                    saveFilename = "wallpaper";
                    extension = ".jpg";
                }
			} else {
				if (photoFilename == null || "".equals(photoFilename)) {
                    saveFilename = "image";
                    extension = ".jpg";
				} else {
					saveFilename = photoFilename;
				}
			}

            File userDir = null;
            // getExternalStoragePublicDirectory exists from API 8, so older builds put the same
            // folder together by hand.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                userDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Imágenes con Frases de Amor");
            } else {
                userDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Imágenes con Frases de Amor");
            }

			// mkdirs also creates any missing parent folders.
			if (! userDir.exists())
			{
				userDir.mkdirs();
			}


            String saveFileUriString = userDir.getAbsolutePath();
			if (saveFileUriString != null) {
				saveFileUriString = buildUniqueFileUri(saveFileUriString, saveFilename, extension);
			}
			
			if (saveFileUriString != null) {
				resultUri = Uri.parse(saveFileUriString);

				File targetFile = null;
				if (resultUri != null) {
					targetFile = new File(resultUri.getPath());
				}

				if (targetFile != null) {
					try {
            			// AssetManager.openFd only works on assets stored uncompressed in the
            			// package; otherwise it throws an IOException, which is caught below.
            			copyAsset(getResources().getAssets().openFd(photoPath), targetFile);
                        // The scan broadcast lets MediaStore and gallery apps see the new file.
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, resultUri);
            			sendBroadcast(mediaScanIntent);
					} catch (IOException e) {
						e.printStackTrace();
						// Nothing usable was written, so there is nothing to hand on.
						resultUri = null;
					}
				}
			}
		}

		return resultUri;
	}

    /**
     * Returns a MediaStore content URI for the file. It first looks for an existing image row
     * whose DATA column equals the absolute path, building the URI from that row's _ID. If no row
     * matches and the file exists, it inserts a row holding only the path and returns the new URI.
     * It returns null when there is no row and no file. The cursor is closed on both paths.
     */
    private static Uri findOrInsertMediaUri(Context context, File file) {
        final String path = file.getAbsolutePath();
        final Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] {MediaStore.Images.Media._ID}, MediaStore.Images.ImageColumns.DATA + "=? ",
                new String[] {path}, null);

        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
            cursor.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        }
        if (cursor != null) {
            cursor.close();
        }
        if (file.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, path);
            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } else {
            return null;
        }
    }
	
	private static String buildUniqueFileUri(String path, String filename, String extension) {
		String fileUri = null;
		String fullFilename = filename + extension;
		File f = new File(path, fullFilename);
		boolean unique = !f.exists();
		int i = 0;
		while (!unique) {
			i++;
			fullFilename = filename + i + extension;
			f = new File(path, fullFilename);
			unique = !f.exists();
		}
		
		fileUri = "file://" + path + File.separator + fullFilename;
		return fileUri;
	}

    private static void copyAsset(AssetFileDescriptor in, File targetFile) throws IOException {

        InputStream fis = null;
        OutputStream fos = null;

        try {
            // Copies in 8 KB chunks until read returns -1 at the end of the asset.
            byte[] buf = new byte[8192];
            fis = new BufferedInputStream(in.createInputStream());
            fos = new BufferedOutputStream(new FileOutputStream(targetFile));

            int len;
            while ((len = fis.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            // Both streams are closed in the finally block whether or not the copy succeeded. An
            // error while closing is printed and rethrown, so the caller sees it as a failed
            // export.
            try {
                if (fis != null) {
                    fis.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }
	
	/**
	 * Maps a grid position to "Gallery118680/gallery_0/<name>" from the photo_files array, or to
	 * "" when that entry is empty. Positions come from the adapter, which counts the
	 * photo_index_files array, so the two arrays are read at the same index.
	 */
	private String assetPath(int position) {
        String[] files = getResources().getStringArray(R.array.Gallery118680_photo_files);
        return files[position] != "" ? "Gallery118680/gallery_0/" + files[position] : "";
	}
	
	private void setAsWallpaper(int position) {

        if (! wallpaperEnabled) {
            return;
        }

        // Before API 9, when the native path is not supported, the asset is streamed straight into
        // WallpaperManager. Every other case goes through the export and chooser path.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && ! WallpaperFallback.isNativeSupported()) {
        	String photoPath = assetPath(position);
    		
        	if (photoPath != "") {
            	try {
                	// Raised before setStream so the wallpaper-changed broadcast that follows
                	// brings the success toast; cleared again on failure so no success toast
                	// appears.
                	wallpaperPending = true;
                	InputStream is=getResources().getAssets().open(photoPath);
		            WallpaperManager wallManager=WallpaperManager.getInstance(this);
		            try {
		                wallManager.setStream(is);
		            } finally {
		                is.close();
		            }
		            getActivityTitleForAnalytics();
				} catch (IOException e) {
					wallpaperPending = false;
					Toast.makeText(Gallery118680.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				}
        	}
        } else {
        	showSetAsChooser(position);
        }
	}

	/**
	 * Exports the photo, finds or creates its MediaStore entry and offers an ATTACH_DATA chooser,
	 * so the user picks an app to set it as wallpaper. A failed export shows the failure toast. A
	 * missing MediaStore entry returns silently.
	 */
	private void showSetAsChooser(int position) {

        if (! wallpaperEnabled) {
            return;
        }

        String photoPath = assetPath(position);

    	if (photoPath == "") {
        	return;	
    	}

		Uri exportedUri = exportImage(position, wallpaperEnabled);
		if (exportedUri == null) {
			Toast.makeText(Gallery118680.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
			return;
		}
		Uri photoUri = findOrInsertMediaUri(this, new File(exportedUri.getPath()));
		if (photoUri == null) {
			return;
		}

		Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
		intent.setDataAndType(photoUri, "image/*");
		intent.putExtra("mimeType", "image/*");
		// The receiving app is granted read and write access to the MediaStore URI.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title)); 
        // A chooser started with FLAG_ACTIVITY_NEW_TASK opens in a separate task.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getActivityTitleForAnalytics();
		
        try {
        	startActivity(chooser);
        } catch (ActivityNotFoundException e1) {
        	// With no app able to take the image, a prompt may be shown, or otherwise the asset is
        	// written straight to WallpaperManager just as in setAsWallpaper.
        	if (WallpaperFallback.isPromptNeeded()) {
        		WallpaperFallback.showPrompt(this);
        	} else {
        		// no activity can take the image, so set the wallpaper directly
                try {
            	    if (photoPath != "") {
                	    try {
                    	    wallpaperPending = true;
                    	    InputStream is=getResources().getAssets().open(photoPath);
		                    WallpaperManager wallManager=WallpaperManager.getInstance(this);
		                    try {
		                        wallManager.setStream(is);
		                    } finally {
		                        is.close();
		                    }
		                    getActivityTitleForAnalytics();
					    } catch (IOException e2) {
						    wallpaperPending = false;
						    Toast.makeText(Gallery118680.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					    }
            	    }
                } catch (NullPointerException npe) {
                    // ignored
                }
        	}
        }
	}

	/**
	 * An inner class so it can read and clear the activity's wallpaperPending flag. Clearing the
	 * flag after the toast means later wallpaper changes made elsewhere show nothing.
	 */
	final class WallpaperReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
        	if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
        	}
        }
    };
    /**
     * Created along with the activity, so it already exists when onCreate registers it.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

    /**
     * A static class, so it gets the context, the thumbnail size and the click listener through
     * its constructor rather than from the activity.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {

        private final LayoutInflater inflater;
        private ImageLoader imageLoader = null;
        private int imageSize;
        Resources resources;
        /**
         * Names of the thumbnail assets, read once in the constructor; their count fixes the
         * number of items.
         */
        int arrayResId = R.array.Gallery118680_photo_index_files;
        String[] photoFiles;
        private OnItemClickListener listener;

        /**
         * Each holder keeps its own listener and only installs a context-menu listener when
         * wallpaper or sharing is enabled.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

            ImageView thumbnail = null;
            private OnItemClickListener clickListener;

            public PhotoViewHolder(View itemView, int size, OnItemClickListener listener) {
                super(itemView);
                clickListener = listener;
                itemView.setOnClickListener(this);
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                thumbnail = (ImageView)itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Every thumbnail is forced to a size-by-size square, using the column width
                    // worked out in onCreate.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(size, size));
                }
            }

            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // getAdapterPosition can be -1 while a layout update is pending, and that
                    // value is passed on unchanged.
                    int position = getAdapterPosition();
                    clickListener.onItemClick(position);
                }

            }

            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

                int position = getAdapterPosition();

                menu.setHeaderTitle(R.string.photo_context_menu_title);

                if (wallpaperEnabled) {
                    // The group id selects the action and the item id carries the position;
                    // onContextItemSelected reads both back.
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }

                if (shareEnabled) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }

        public PhotoAdapter(Context context, int size, OnItemClickListener listener){
            inflater = LayoutInflater.from(context);
            imageLoader = ImageLoader.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(arrayResId);
            imageSize = size;
            this.listener = listener;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PhotoAdapter.PhotoViewHolder viewHolder = (PhotoViewHolder) holder;
            if (viewHolder != null && viewHolder.thumbnail != null) {
                // The view is tagged with its asset path before loading starts. If ImageLoader
                // returns a drawable at once, it is shown and the tag cleared; otherwise the view
                // keeps the tag and the ThumbnailRequest made for this view and path.
                String photoPath = "Gallery118680/gallery_0/" + photoFiles[position];
                ThumbnailRequest thumbnailRequest = new ThumbnailRequest(viewHolder.thumbnail, photoPath);
                viewHolder.thumbnail.setTag(photoPath);
                BitmapDrawable thumbnail = imageLoader.load(photoPath, thumbnailRequest);
                if (thumbnail != null) {
                    viewHolder.thumbnail.setImageDrawable(thumbnail);
                    viewHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Inflated against the parent but not attached, so RecyclerView attaches the view
            // itself and the parent's layout params apply.
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.index_grid_entry, viewGroup, false);
            PhotoAdapter.PhotoViewHolder viewHolder = new PhotoAdapter.PhotoViewHolder(v, imageSize, listener);
            return viewHolder;
        }


        @Override
        public int getItemCount() {
            // The count comes from the thumbnail array, so every position handed out also indexes
            // photo_files in assetPath.
            return photoFiles.length;
        }
    }

}
