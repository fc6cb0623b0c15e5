package com.mivorio.dev628990.app719619;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the screen tests do as a user or as the host would. */
final class ScreenHelper {
    private ScreenHelper() {
    }

    /** Runs the main looper until done holds, while Glide decodes on its own threads. */
    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Long-presses the view and returns the context menu that shows. */
    static AlertDialog longPress(View view) {
        assertTrue(view.performLongClick());
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static List<String> titles(AlertDialog contextMenu) {
        List<String> titles = new ArrayList<>();
        ListView list = contextMenu.getListView();
        for (int i = 0; i < list.getCount(); i++) {
            titles.add(((MenuItem) list.getItemAtPosition(i)).getTitle().toString());
        }
        return titles;
    }

    /** Taps the context menu item with that title. */
    static void choose(AlertDialog contextMenu, int titleResId) {
        int position = titles(contextMenu).indexOf(RuntimeEnvironment.getApplication().getString(titleResId));
        assertTrue(shadowOf(contextMenu.getListView()).performItemClick(position));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
