// Stand-in for the support library's AppCompat activity (obfuscated name e), keeping its own toolbar bar.
package android.support.v7.app;

import android.support.v4.app.g;
import android.support.v7.widget.Toolbar;

public class e extends g {

    private ActionBar supportBar;

    // setSupportActionBar
    public void a(Toolbar toolbar) {
        supportBar = toolbar == null ? null : new ActionBar(toolbar);
    }

    // getSupportActionBar
    public ActionBar g() {
        return supportBar;
    }
}
