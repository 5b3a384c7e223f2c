// Stand-in for the support library's MultiDex; there are no secondary dex files to install here.
package android.support.multidex;

import android.content.Context;

public final class MultiDex {

    private MultiDex() {
    }

    public static void install(Context context) {
    }
}
