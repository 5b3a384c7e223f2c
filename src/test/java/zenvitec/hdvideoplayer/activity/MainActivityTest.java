package zenvitec.hdvideoplayer.activity;

import android.widget.AbsListView;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

import zenvitec.hdvideoplayer.AppTest;
import zenvitec.hdvideoplayer.R;

import static org.junit.Assert.assertEquals;

public class MainActivityTest extends AppTest {

    @Test
    public void allVideoListsInEachSortOrder() throws Exception {
        video("Movies", "b", 300, 1000, 2000);
        video("Movies", "a", 100, 3000, 3000);
        video("Clips", "c", 200, 2000, 1000);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> main.findViewById(R.id.grid) != null && ((AbsListView) main.findViewById(R.id.grid)).getAdapter().getCount() == 3);
        String[] expected = {"abc", "cba", "acb", "bca", "cba", "abc", "acb", "bca"};
        Spinner sort = main.findViewById(R.id.spinner);
        for (int order = 0; order < 8; order++) {
            sort.setSelection(order);
            waitFor(() -> ((AbsListView) main.findViewById(R.id.grid)).getAdapter().getCount() == 3);
            AbsListView grid = main.findViewById(R.id.grid);
            assertEquals("order " + order, expected[order], String.join("", titles(grid.getAdapter())));
        }
    }
}
