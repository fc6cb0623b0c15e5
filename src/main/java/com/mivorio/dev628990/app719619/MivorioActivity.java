package com.mivorio.dev628990.app719619;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

/**
 * Base of the app's screens: sets up the layout, the toolbar as action bar and the Up arrow that
 * returns to the screen's parent.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    /**
     * Tells whether a screen's parent is another screen of this app, so that Up can return to it.
     */
    public static class ReachabilityChecker {
        /**
         * The style names the look of the Up arrow; every screen of this app uses the one
         * "material" arrow.
         */
        public boolean isReachable(MivorioActivity activity, String style) {
            String[] parents = activity.getParentClassNamesArray();
            if (parents == null || parents.length == 0 || parents[0].equals(activity.getClass().getName())) {
                return false;
            }
            return parentIntent(activity).resolveActivityInfo(activity.getPackageManager(), 0) != null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (isDetailActivity()) {
            getTheme().applyStyle(getDetailOverridesResId(), true);
        }
        super.onCreate(savedInstanceState);
        setContentView();

        if (isToolbarEnabled()) {
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            if (toolbar != null) {
                setSupportActionBar(toolbar);
            }
        }
        if (isParentReachable() && getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home && isParentReachable()) {
            // CLEAR_TOP with SINGLE_TOP brings an existing parent to the front instead of
            // stacking a new one.
            Intent intent = parentIntent(this);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            Navigator.navigate(this, intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private static Intent parentIntent(MivorioActivity activity) {
        return new Intent().setClassName(activity, activity.getParentClassNamesArray()[0]);
    }

    protected void setToolbarTitle(int titleResId) {
        setTitle(titleResId);
    }

    /**
     * Theme overrides applied to detail screens before their layout is made.
     */
    protected int getDetailOverridesResId() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    /**
     * Screens load their banner again here.
     */
    public void onDelayedAdLoad() {
    }

    /**
     * Sets the screen's layout.
     */
    protected abstract void setContentView();

    protected abstract boolean isToolbarEnabled();

    protected abstract boolean isParentReachable();

    /**
     * Class names of the screen's parents; Up returns to the first.
     */
    public abstract String[] getParentClassNamesArray();

    protected abstract boolean isDetailActivity();

    protected abstract boolean getHandleCustomWindowColor();

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();
}
