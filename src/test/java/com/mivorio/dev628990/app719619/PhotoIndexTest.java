/*
 * Tests the gallery index screen, reached as a user reaches it: from the home page's web view
 * through a mivorio: link. It checks the grid's column count and square thumbnails, and that the
 * thumbnails decode to the expected colours. It also checks that a tap opens the viewer and a long
 * press opens the context menu, and how ImageLoader and ThumbnailRequest hand out cached photos
 * and leave recycled views alone.
 */
package com.mivorio.dev628990.app719619;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import static com.mivorio.dev628990.app719619.ScreenHelper.longPress;
import static com.mivorio.dev628990.app719619.ScreenHelper.nextStarted;
import static com.mivorio.dev628990.app719619.ScreenHelper.titles;
import static com.mivorio.dev628990.app719619.ScreenHelper.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoIndexTest {
    private Gallery118680 index;
    private RecyclerView grid;

    @Before
    public void openFromTheHomePage() {
        Custompage547666 home = Robolectric.buildActivity(Custompage547666.class).setup().get();
        // Following the link starts the screen its host names. nextStarted takes that intent off
        // the queue, so the screen is built from the very intent the link produced, and later
        // checks see only what they start themselves.
        shadowOf(home.webView).getWebViewClient().shouldOverrideUrlLoading(home.webView, "mivorio://Gallery118680");
        index = Robolectric.buildActivity(Gallery118680.class, nextStarted()).setup().get();
        grid = (RecyclerView) index.findViewById(R.id.recycler);
    }

    @Test
    public void showsASquareThumbnailOfEachPhoto() throws Exception {
        // The default screen is 320 px wide: a third of its shorter side gives 4 columns of 80 px.
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(4, grid.getChildCount());
        int[] colours = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};
        for (int i = 0; i < 4; i++) {
            ImageView thumbnail = (ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail);
            // Each cell is given the column width in both directions: 320 / 4 = 80.
            assertEquals(80, thumbnail.getLayoutParams().width);
            assertEquals(80, thumbnail.getLayoutParams().height);
            // Glide decodes off the main thread, so the drawable arrives later through
            // ThumbnailRequest and must be waited for.
            waitUntil(() -> thumbnail.getDrawable() != null);
            Bitmap photo = ((BitmapDrawable) thumbnail.getDrawable()).getBitmap();
            // Pixel (5, 5) lies well inside the photo; closestPrimary turns JPEG noise such as
            // (250, 12, 3) into pure red.
            assertEquals(colours[i], closestPrimary(photo.getPixel(5, 5)));
            // GlideConfiguration, the app's Glide module, asks for ARGB_8888 (Glide's own default is RGB_565).
            assertEquals(Bitmap.Config.ARGB_8888, photo.getConfig());
        }
    }

    /**
     * Rounds each channel to 0 or 255 about the midpoint, giving an opaque colour that compares
     * equal to Color.RED and the like.
     */
    private static int closestPrimary(int pixel) {
        int r = Color.red(pixel) > 128 ? 255 : 0;
        int g = Color.green(pixel) > 128 ? 255 : 0;
        int b = Color.blue(pixel) > 128 ? 255 : 0;
        return Color.rgb(r, g, b);
    }

    @Test
    public void tappingAThumbnailOpensTheViewerAtThatPhoto() {
        grid.getChildAt(2).performClick();
        Intent viewer = nextStarted();
        assertEquals(Gallery118680_Content.class.getName(), viewer.getComponent().getClassName());
        assertEquals(2, viewer.getIntExtra("index_position", -1));
        // One tap starts exactly one screen.
        assertNull(nextStarted());
    }

    @Test
    public void longPressingAThumbnailOpensItsContextMenu() {
        AlertDialog menu = longPress(grid.getChildAt(1));
        assertEquals("Photo", ((ShadowAlertDialog) shadowOf(menu)).getTitle());
        assertEquals(Arrays.asList("Set as wallpaper", "Share"), titles(menu));
    }

    @Test
    public void loaderHandsOutCachedPhotosAtOnceAndLeavesRecycledViewsAlone() throws Exception {
        String red = "Gallery118680/gallery_0/red.jpg";
        ImageView thumbnail = (ImageView) grid.getChildAt(0).findViewById(R.id.thumbnail);
        waitUntil(() -> thumbnail.getDrawable() != null);
        // A delivered photo clears the view's tag, the mark that nothing is pending for it.
        assertNull(thumbnail.getTag());
        // A second load of the same path returns the cached drawable itself at once, so the
        // request passed here is never used.
        assertSame(thumbnail.getDrawable(), ImageLoader.getInstance(index).load(red, new ThumbnailRequest(new ImageView(index), red)));

        ImageView recycled = new ImageView(index);
        recycled.setTag("Gallery118680/gallery_0/green.jpg");
        // The recycled view now waits for green, so the red photo delivered for it is dropped: it
        // gets no drawable and its tag is untouched.
        new ThumbnailRequest(recycled, red).deliver((BitmapDrawable) thumbnail.getDrawable());
        assertNull(recycled.getDrawable());
        assertEquals("Gallery118680/gallery_0/green.jpg", recycled.getTag());
    }
}
