/*
 * Starts CardManager with three card keys in its "list" extra and lays its RecyclerView out by
 * hand. The drag callback is then read by reflection and its onMove is called directly, instead of
 * sending a touch gesture. Finishing the activity comes before the checks, which read the saved
 * preference and the result intent.
 */
package panelsjobstest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.example.search.CardManager;
import com.example.search.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;

/** Dragging a card in CardManager moves it; the new order is saved and handed back to the search page. */
@RunWith(RobolectricTestRunner.class)
public class CardManagerReorderTest {

    @Test
    public void aDraggedCardKeepsItsNewPlace() {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(context, CardManager.class)
                .putStringArrayListExtra("list", new ArrayList<>(Arrays.asList("recent", "hot_word", "hot_site")));
        CardManager manager = Robolectric.buildActivity(CardManager.class, intent).setup().get();
        RecyclerView rows = manager.findViewById(R.id.recyclerView);
        // Without an exact 480 by 800 measure and layout, no rows are bound and
        // findViewHolderForAdapterPosition would return null for both positions.
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 800);

        // The recent-apps card is dragged onto the hot-words card below it.
        ItemTouchHelper.Callback drag = ReflectionHelpers.getField(manager, "dragCallback");
        // Moving position 0 onto position 1 swaps the first two keys: recent, hot_word, hot_site
        // becomes hot_word, recent, hot_site.
        drag.onMove(rows, rows.findViewHolderForAdapterPosition(0), rows.findViewHolderForAdapterPosition(1));
        manager.finish();

        // Every key is followed by a semicolon, the last one too, giving
        // "hot_word;recent;hot_site;".
        assertEquals("hot_word;recent;hot_site;", context.getSharedPreferences("card", Context.MODE_PRIVATE)
                .getString("search_card_list", null));
        assertEquals(Arrays.asList("hot_word", "recent", "hot_site"),
                shadowOf(manager).getResultIntent().getStringArrayListExtra("list"));
    }
}
