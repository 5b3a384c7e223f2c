/*
 * Lets the drawer report the list position of the tapped entry.
 */
package zenvitec.hdvideoplayer.utils;

public interface DrawerCallbacks {
    void onMenuSelected(int position);
}
