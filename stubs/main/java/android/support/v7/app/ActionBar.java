// Stand-in for the support library's action bar, as set from a toolbar.
package android.support.v7.app;

import android.support.v7.widget.Toolbar;

public class ActionBar {

    private final Toolbar toolbar;

    ActionBar(Toolbar toolbar) {
        this.toolbar = toolbar;
    }

    // setDisplayHomeAsUpEnabled
    public void a(boolean showUp) {
        if (showUp) {
            toolbar.setNavigationIcon(android.R.drawable.ic_menu_sort_by_size);
            toolbar.setNavigationContentDescription("Navigate up");
        } else {
            toolbar.setNavigationIcon(null);
        }
    }
}
