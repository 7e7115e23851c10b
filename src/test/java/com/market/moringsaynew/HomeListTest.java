/*
 * Drives the first page of the home screen through Robolectric. Each test opens HomePageActivity
 * against the local Api and waits for the fragment's list adapter to appear. It then binds single
 * rows through that adapter and checks their text, the grid span sizes, and the intents or
 * permission requests that clicks produce. The expected layout puts a header at position 0, then
 * three categories, each a title followed by six comics, so titles sit at 1, 8 and 15.
 */
package com.market.moringsaynew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.market.moringsaynew.activity.ComicDetailAllActivity;
import com.market.moringsaynew.activity.ComicListShowActivityMs;
import com.market.moringsaynew.adapter.MsHpRevAdapter;
import com.market.moringsaynew.fragment.HpFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class HomeListTest {
    HomePageActivity home;
    RecyclerView list;

    @Before
    public void openHome() throws Exception {
        // The server has to be running before the activity is built, because the fragment's list
        // is filled from its response.
        Api.start();
        home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        list = ((HpFragment) home.fragments.get(0)).recyclerView;
        // The adapter is attached only once the asynchronous response arrives, so reading it any
        // earlier would return null.
        Api.waitUntil(() -> list.getAdapter() != null);
    }

    /** Binds the item at a position through the app's adapter, as the list does on scrolling. */
    RecyclerView.ViewHolder bind(int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // The view type decides which holder class is created (header, title or content). The
        // casts in the tests depend on that class matching the position.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    @Test
    public void homeShowsCategoriesOfSixComicsInThreeColumns() {
        MsHpRevAdapter adapter = (MsHpRevAdapter) list.getAdapter();
        // A header, three category titles and six comics under each.
        assertEquals(1 + 3 + 18, adapter.getItemCount());
        // A span size of 3 fills the whole row, so the header (0) and a title (8) stand alone,
        // while a comic such as 9 takes one of the three columns.
        GridLayoutManager grid = (GridLayoutManager) list.getLayoutManager();
        assertEquals(3, grid.getSpanCount());
        assertEquals(3, grid.getSpanSizeLookup().getSpanSize(0));
        assertEquals(3, grid.getSpanSizeLookup().getSpanSize(8));
        assertEquals(1, grid.getSpanSizeLookup().getSpanSize(9));
        String[] titles = {"热血", "恋爱", "搞笑"};
        for (int i = 0; i < 3; i++) {
            // i * 7 + 1 gives 1, 8 and 15, because each category takes one title row plus six
            // comic rows.
            TextView title = ((MsHpRevAdapter.TitleViewHolder) bind(i * 7 + 1)).titleView;
            assertEquals(titles[i], title.getText().toString());
        }
    }

    @Test
    public void comicsMapToTheirIndexBetweenTitles() {
        // Positions right after a title, before the next title and after the last title.
        int[][] cases = {{2, 1, 1}, {7, 6, 6}, {9, 14, 7}, {14, 19, 12}, {16, 20, 13}, {21, 25, 18}};
        // Each case is {position, expected book id, expected 1-based comic index}. The index is
        // the position minus the titles at or before it: position 9 has titles 1 and 8 before it,
        // so 9 - 2 = 7, and position 21 gives 21 - 3 = 18.
        for (int[] c : cases) {
            MsHpRevAdapter.ContentViewHolder holder = (MsHpRevAdapter.ContentViewHolder) bind(c[0]);
            holder.itemView.performClick();
            // getNextStartedActivity removes the intent it returns, so each case reads only the
            // intent its own click started.
            Intent intent = shadowOf(home).getNextStartedActivity();
            assertEquals(ComicDetailAllActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(String.valueOf(c[1]), intent.getStringExtra(AppConfig.EXTRA_BOOK_ID));
            // comics is one flat list across all categories, so the 1-based index is reduced by
            // one.
            assertEquals(((MsHpRevAdapter) list.getAdapter()).comics.get(c[2] - 1).getTitle(),
                    holder.titleView.getText().toString());
        }
    }

    @Test
    public void moreOpensTheCategoryList() {
        ((MsHpRevAdapter.TitleViewHolder) bind(15)).moreLayout.performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(ComicListShowActivityMs.class.getName(), intent.getComponent().getClassName());
        assertEquals("3", intent.getStringExtra(AppConfig.EXTRA_BOOK_CATE_ID));
    }

    @Test
    public void headerAsksForThePermissionUntilGranted() throws Exception {
        ((MsHpRevAdapter.HeaderViewHolder) bind(0)).topImage.performClick();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);

        // Rebuilding the activity gives a fresh permission record. With the permission granted, a
        // second click must request nothing, and getLastRequestedPermission stays null.
        openHome();
        shadowOf(home).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ((MsHpRevAdapter.HeaderViewHolder) bind(0)).topImage.performClick();
        assertNull(shadowOf(home).getLastRequestedPermission());
    }
}
