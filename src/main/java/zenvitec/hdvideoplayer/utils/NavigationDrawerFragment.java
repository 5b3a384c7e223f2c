/*
 * Fragment whose view is a white list of the navigation_items strings. The host activity must
 * implement DrawerCallbacks; a tap closes the drawer and then passes the row's position to it.
 * setup must run before closeDrawer, because setup stores the DrawerLayout and the drawer view and
 * makes the toolbar's navigation button open that drawer.
 */
package zenvitec.hdvideoplayer.utils;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import zenvitec.hdvideoplayer.R;

/**
 * Drawer list of the main screen's pages; a tap closes the drawer and hands the position to the
 * activity.
 */
public class NavigationDrawerFragment extends Fragment {
    private DrawerCallbacks callbacks;
    private DrawerLayout drawerLayout;
    private View fragmentContainerView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException when the host does not implement DrawerCallbacks.
        callbacks = (DrawerCallbacks) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(getActivity());
        listView.setBackgroundColor(Color.WHITE);
        listView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.navigation_items)));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                closeDrawer();
                // The position is the index into navigation_items and is passed on unchanged.
                callbacks.onMenuSelected(position);
            }
        });
        return listView;
    }

    public void setup(int fragmentId, DrawerLayout drawerLayout, Toolbar toolbar) {
        this.drawerLayout = drawerLayout;
        // The view found by fragmentId is the drawer that openDrawer, closeDrawer and isDrawerOpen
        // act on.
        fragmentContainerView = getActivity().findViewById(fragmentId);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationDrawerFragment.this.drawerLayout.openDrawer(fragmentContainerView);
            }
        });
    }

    public boolean isDrawerOpen() {
        // Reports the drawer as closed until setup has stored a DrawerLayout.
        return drawerLayout != null && drawerLayout.isDrawerOpen(fragmentContainerView);
    }

    public void closeDrawer() {
        drawerLayout.closeDrawer(fragmentContainerView);
    }
}
