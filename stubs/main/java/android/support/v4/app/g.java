// Stand-in for the support library's FragmentActivity (obfuscated name g), on android.app.Activity.
package android.support.v4.app;

import android.app.Activity;

public class g extends Activity {

    public FragmentManager f() {
        return new FragmentManager(getFragmentManager());
    }
}
