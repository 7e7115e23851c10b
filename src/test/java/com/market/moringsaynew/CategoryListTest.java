/*
 * Robolectric tests of the two category list screens against the local comic API server. Each
 * screen opens with a category id, shows page 1 of 10 comics, and loads page 2 of category 1's 13
 * when SmartRefreshLayout's footer is pulled. Tests move the main looper's clock forward and then
 * use Api.waitUntil to wait for network answers that arrive on other threads. Api.offline points
 * the proxy at a closed port to make a pull fail.
 */
package com.market.moringsaynew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.market.moringsaynew.activity.ComicDetailAllActivity;
import com.market.moringsaynew.activity.ComicListShowActivityMs;
import com.market.moringsaynew.activity.ComicListShowAllActivity;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import unnamed.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class CategoryListTest {

    @Before
    public void setUp() throws Exception {
        // Starts the server only once, but sets the proxy properties again in every test, which
        // undoes a closed port left behind by an earlier test.
        Api.start();
    }

    /** Opened as the home list's "more" opens it: the category id as a String; waits for page 1. */
    static <T extends Activity> T open(Class<T> cls, String cateId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls)
                .putExtra(AppConfig.EXTRA_BOOK_CATE_ID, cateId);
        T a = Robolectric.buildActivity(cls, intent).setup().get();
        RecyclerView list = a.findViewById(R.id.rv_comic);
        // A set adapter means page 1's answer was handled, even when it held no rows; the
        // empty-category check depends on that.
        Api.waitUntil(() -> list.getAdapter() != null);
        return a;
    }

    static <T extends Activity> T open(Class<T> cls) throws Exception {
        T a = open(cls, "1");
        // Category 1's first page holds 10 rows.
        assertEquals(10, rows(a));
        assertEquals("热血", ((TextView) a.findViewById(R.id.tv_top_title)).getText().toString());
        return a;
    }

    /** Lets the footer settle, then pulls it; the listener fires once the looper has run ~2 s. */
    static void loadMore(Activity a) {
        SmartRefreshLayout refresh = a.findViewById(R.id.refreshLayout);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(RefreshState.None, refresh.getState());
        // autoLoadMore returns false when a pull can't start, as after no more data, which the Ms
        // test checks at its end.
        assertTrue(refresh.autoLoadMore());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    static TextView footer(Activity a) {
        SmartRefreshLayout refresh = a.findViewById(R.id.refreshLayout);
        // ClassicsFooter's title view shows the no-more-data string once the layout has been told
        // that nothing is left.
        return refresh.getRefreshFooter().getView().findViewById(ClassicsFooter.ID_TEXT_TITLE);
    }

    /** Pulls with the server out of reach: the loading ends; the next pull then loads the same page. */
    static void failedLoadMoreIsAskedAgain(Activity a, BooleanSupplier loaded) throws Exception {
        SmartRefreshLayout refresh = a.findViewById(R.id.refreshLayout);
        // Api.offline evicts pooled connections, so this pull must open a new connection through
        // the closed port, and it fails.
        Api.offline(true);
        loadMore(a);
        // Any state other than Loading shows that the failed answer ended the load.
        Api.waitUntil(() -> refresh.getState() != RefreshState.Loading);
        Api.offline(false);
        loadMore(a);
        // loaded holds only if the retried pull asks again for the page that failed, not the page
        // after it.
        Api.waitUntil(loaded);
    }

    static int rows(Activity a) {
        return ((RecyclerView) a.findViewById(R.id.rv_comic)).getAdapter().getItemCount();
    }

    @Test
    public void allListLoadsNextPageAndRowOpensDetailAndBackCloses() throws Exception {
        ComicListShowAllActivity a = open(ComicListShowAllActivity.class);
        loadMore(a);
        // Page 2 adds 3 rows: 10 + 3 = 13, the category's totalCount.
        Api.waitUntil(() -> rows(a) == 13);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // After 3 s more the footer is back to None, so the layout finished the load.
        assertEquals(RefreshState.None, a.refreshLayout.getState());

        // Row 2 is comic id 3, passed on as the String book id.
        a.recyclerView.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ComicDetailAllActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3", next.getStringExtra(AppConfig.EXTRA_BOOK_ID));

        a.backLayout.performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void msListPagesUpToTotalCountThenNoMoreDataAndBackCloses() throws Exception {
        ComicListShowActivityMs a = open(ComicListShowActivityMs.class);
        loadMore(a);
        Api.waitUntil(() -> rows(a) == 13);
        assertEquals("最终试炼", a.bookList.get(12).getTitle());

        // Page 2 held the last of the 13: the next pull asks for nothing and ends with no more data.
        loadMore(a);
        // The footer showing the no-more-data string means the layout was told no data is left,
        // without another request adding rows.
        Api.waitUntil(() -> footer(a).getText().toString().equals(a.getString(R.string.srl_footer_nothing)));
        assertEquals(13, rows(a));
        // currentPage stays at 2: the third pull fetched nothing and did not advance the page.
        assertEquals(2, a.currentPage);
        assertFalse(a.refreshLayout.autoLoadMore());

        a.backButton.performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void failedLoadMoreGivesItsPageBackAndEmptyCategoryOpens() throws Exception {
        // Both screens run the same failure and empty-category checks. Category 99 answers with no
        // rows, yet the screen still opens with an empty adapter.
        for (Class<? extends Activity> cls : List.of(ComicListShowAllActivity.class, ComicListShowActivityMs.class)) {
            Activity a = open(cls);
            failedLoadMoreIsAskedAgain(a, () -> rows(a) == 13);
            assertEquals(0, rows(open(cls, "99")));
        }
    }
}
