/*
 * Tests the photo viewer screen, opened by intent straight at its second photo. Pages are read
 * through the fragments that the pager adapter keeps for each position, so each check sees the
 * live page views. It covers titles and swiping, and the captions menu item across live pages,
 * across recreation and on pages made later. It also covers the long-press menu and Up.
 */
package com.mivorio.dev628990.app719619;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import static com.mivorio.dev628990.app719619.ScreenHelper.longPress;
import static com.mivorio.dev628990.app719619.ScreenHelper.nextStarted;
import static com.mivorio.dev628990.app719619.ScreenHelper.titles;
import static com.mivorio.dev628990.app719619.ScreenHelper.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest {
    private ActivityController<Gallery118680_Content> controller;
    private Gallery118680_Content viewer;

    @Before
    public void openAtTheSecondPhoto() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery118680_Content.class).putExtra("index_position", 1);
        controller = Robolectric.buildActivity(Gallery118680_Content.class, intent).setup();
        viewer = controller.get();
    }

    /**
     * Only positions the pager has made a page for can be read this way.
     */
    private View page(int position) {
        return viewer.pagerAdapter.fragmentReferences.get(position).get().getView();
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static int captions(View page) {
        return page.findViewById(R.id.captions).getVisibility();
    }

    @Test
    public void showsThePhotoWithItsTitleAndCaptionAndSwipesToTheNext() throws Exception {
        assertEquals(1, viewer.photoPager.getCurrentItem());
        View page = page(1);
        assertEquals("Green", text(page, R.id.title));
        assertEquals("A plain green photo", text(page, R.id.caption));
        ImageView photo = (ImageView) page.findViewById(R.id.photo);
        waitUntil(() -> photo.getDrawable() != null);

        // The swipe animates, so the main looper is run until it settles and page 2 exists.
        viewer.photoPager.setCurrentItem(2, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Blue", text(page(2), R.id.title));
    }

    @Test
    public void captionsItemHidesAndShowsCaptionsOnEveryLivePageAndSurvivesRecreation() throws Exception {
        shadowOf(viewer).clickMenuItem(R.id.captions);
        // Pages 0 to 2, the current page and its neighbours, are live, and each one must be
        // hidden.
        for (int position = 0; position <= 2; position++) {
            assertEquals(View.GONE, captions(page(position)));
        }
        // Only the page in view fades; its neighbours change without animation.
        assertNotNull(page(1).findViewById(R.id.captions).getAnimation());
        assertNull(page(2).findViewById(R.id.captions).getAnimation());

        // The choice lives in each page's arguments, so the re-created pages come back hidden.
        // They also lack the loader they were first handed and fetch the shared one, which the
        // photo wait below checks.
        controller.recreate();
        viewer = controller.get();
        assertEquals(View.GONE, captions(page(1)));
        ImageView photo = (ImageView) page(1).findViewById(R.id.photo);
        waitUntil(() -> photo.getDrawable() != null);

        shadowOf(viewer).clickMenuItem(R.id.captions);
        assertEquals(View.VISIBLE, captions(page(1)));
    }

    @Test
    public void pagesMadeAfterTheToggleFollowIt() {
        shadowOf(viewer).clickMenuItem(R.id.captions);
        // Page 3 was not live at the toggle, so this checks that a page made afterwards starts
        // hidden too.
        viewer.photoPager.setCurrentItem(3, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, captions(page(3)));
    }

    @Test
    public void longPressOpensTheContextMenuAndUpReturnsHome() {
        // The photo is registered for the context menu, so a long press on it opens the same two
        // items as on the index.
        AlertDialog menu = longPress(page(1).findViewById(R.id.photo));
        assertEquals(Arrays.asList("Set as wallpaper", "Share"), titles(menu));

        assertTrue((viewer.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        shadowOf(viewer).clickMenuItem(android.R.id.home);
        Intent up = nextStarted();
        assertEquals(Custompage547666.class.getName(), up.getComponent().getClassName());
        // Exact equality also shows that no flag beyond these two is set on the Up intent.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, up.getFlags());
    }
}
