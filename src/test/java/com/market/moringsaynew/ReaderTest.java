/*
 * Tests both comic readers, each opened from a chapter click on the detail screen of comic "2". A
 * shadow of AdUtils counts plain ads and reward videos in statics that are reset before each test.
 * readToTheEnd pulls chapter after chapter up to the sixth and checks the images, position, name
 * and timing of the counted ad. tapsToggleToolbarAndBackCloses checks the toolbar gestures and the
 * back button. The last test checks that a failed request, first or appended, is retried by the
 * next pull.
 */
package com.market.moringsaynew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.market.moringsaynew.activity.ComicDetailAllActivity;
import com.market.moringsaynew.activity.ComicPreviewShowActivityMs;
import com.market.moringsaynew.activity.ComicPreviewShowAllActivity;
import com.market.moringsaynew.adapter.MsComicPreviewShowAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.time.Duration;
import java.util.List;
import java.util.function.IntSupplier;

import unnamed.AdCallback;
import unnamed.AdUtils;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ReaderTest.ShadowAds.class)
public class ReaderTest {
    static int ads, rewardVideos;

    @Implements(AdUtils.class)
    public static class ShadowAds {
        @Implementation
        protected static void showAd(Activity activity, AdCallback callback) {
            ads++;
        }

        @Implementation
        protected static void showRewardVideo(Activity activity, AdCallback callback) {
            rewardVideos++;
        }
    }

    @Before
    public void setUp() throws Exception {
        Api.start();
        ads = 0;
        rewardVideos = 0;
    }

    /** The intent that a chapter click in the detail of comic 2 (6 chapters, none VIP) starts. */
    static Intent chapterClick(int index) throws Exception {
        // Builds the detail screen of comic "2" and clicks the chapter row at the given index.
        ComicDetailAllActivity detail = DetailTest.open("2");
        DetailTest.chapter(detail, index).performClick();
        // Only the intent is returned, so each test can build whichever reader class it needs from
        // it.
        return shadowOf(detail).getNextStartedActivity();
    }

    /**
     * From chapter {@code first} to the last of 6: 3 images per chapter, position, total and name;
     * the counted ad comes before chapter {@code adBefore} only; then no more data.
     */
    static void readToTheEnd(Activity a, int first, int adBefore, IntSupplier adCount) throws Exception {
        RecyclerView list = a.findViewById(R.id.rv_comic);
        Api.waitUntil(() -> list.getAdapter() != null);
        assertEquals("6", ((TextView) a.findViewById(R.id.tv_total)).getText().toString());
        for (int c = first; c < 6; c++) {
            // The first chapter loads on opening, and every later chapter needs a load-more pull.
            if (c > first) {
                CategoryListTest.loadMore(a);
            }
            // Three images per chapter loaded so far. For example, first = 1 and c = 3 expect (3 -
            // 1 + 1) * 3 = 9 items.
            int count = (c - first + 1) * 3;
            Api.waitUntil(() -> list.getAdapter().getItemCount() == count);
            // The last item must be the third image of chapter c. This proves the new chapter was
            // appended after the earlier ones rather than replacing them.
            String url = ((MsComicPreviewShowAdapter) list.getAdapter()).items.get(count - 1).getImageurl();
            assertEquals("http://img.comic.example/page/" + (201 + c) + "-3.png", url);
            assertEquals(String.valueOf(c + 1), ((TextView) a.findViewById(R.id.tv_pos)).getText().toString());
            assertEquals("第" + (c + 1) + "话", ((TextView) a.findViewById(R.id.ac_title)).getText().toString());
            // The count becomes 1 at chapter adBefore and stays at 1 afterwards. For first = 1 and
            // adBefore = 4, chapters 1 to 3 expect 0, and chapters 4 and 5 expect 1.
            assertEquals(c >= adBefore ? 1 : 0, adCount.getAsInt());
        }
        // One more pull past the sixth chapter must show the "nothing more" footer and leave the
        // item count unchanged.
        CategoryListTest.loadMore(a);
        TextView footer = CategoryListTest.footer(a);
        Api.waitUntil(() -> footer.getText().toString().equals(a.getString(R.string.srl_footer_nothing)));
        assertEquals((6 - first) * 3, list.getAdapter().getItemCount());
    }

    /** The toolbar starts hidden; a tap slides it in, the next one out; its back closes the screen. */
    static void tapsToggleToolbarAndBackCloses(Activity a) {
        Toolbar bar = a.findViewById(R.id.ac_toolbar);
        // A negative translation means the toolbar starts above the visible area.
        assertTrue(bar.getTranslationY() < 0);
        tap(a.findViewById(R.id.rv_comic));
        assertEquals(0f, bar.getTranslationY(), 0.01f);
        tap(a.findViewById(R.id.rv_comic));
        // After the second tap the toolbar is moved up by exactly its own height. The next check
        // makes sure that height is not zero, so this comparison is not trivially true.
        assertEquals(-bar.getHeight(), bar.getTranslationY(), 0.01f);
        assertTrue(bar.getHeight() > 0);
        for (int i = 0; i < bar.getChildCount(); i++) {
            // The toolbar's navigation button is its ImageButton child, and clicking it must
            // finish the activity.
            if (bar.getChildAt(i) instanceof ImageButton) {
                bar.getChildAt(i).performClick();
            }
        }
        assertTrue(a.isFinishing());
    }

    static void tap(RecyclerView list) {
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, count as a tap rather than a drag.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 200, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 200, 0));
        // One second of main-looper time lets the toolbar's slide finish before its translation is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void readerOpenedByDetailChapterClickReadsOnWithAdBeforeEveryThirdAppended() throws Exception {
        ComicPreviewShowAllActivity a = Robolectric.buildActivity(ComicPreviewShowAllActivity.class,
                chapterClick(1)).setup().get();
        // Opened on 第2话: chapters 3, 4, 5 (index 2..4) are appended, and 6 (index 5); the ad precedes the third.
        readToTheEnd(a, 1, 4, () -> ads);
        assertEquals(0, rewardVideos);
        tapsToggleToolbarAndBackCloses(a);
    }

    @Test
    public void msReaderReadsOnWithRewardVideoBeforeEveryThirdAppended() throws Exception {
        // Reuses the extras from the detail click but sends them to the Ms reader.
        Intent intent = new Intent(chapterClick(0)).setClass(
                RuntimeEnvironment.getApplication(), ComicPreviewShowActivityMs.class);
        ComicPreviewShowActivityMs a = Robolectric.buildActivity(ComicPreviewShowActivityMs.class, intent)
                .setup().get();
        // Opened on chapter index 0, this reader shows its reward video before chapter index 3.
        readToTheEnd(a, 0, 3, () -> rewardVideos);
        assertEquals(0, ads);
        tapsToggleToolbarAndBackCloses(a);
    }

    /** A failed chapter, first or appended, is asked for again by the next pull. */
    @Test
    public void failedChapterIsGivenBackToTheNextLoadMore() throws Exception {
        Intent click = chapterClick(1);
        // Both reader classes are opened from the same click intent.
        for (Class<? extends Activity> cls : List.of(ComicPreviewShowAllActivity.class, ComicPreviewShowActivityMs.class)) {
            Activity a = Robolectric.buildActivity(cls, new Intent(click).setClass(RuntimeEnvironment.getApplication(), cls))
                    .setup().get();
            RecyclerView list = a.findViewById(R.id.rv_comic);
            Api.waitUntil(() -> list.getAdapter() != null);
            // After a failed pull and its retry, six items mean two chapters. Position "3" is one
            // chapter past the opened chapter index 1.
            CategoryListTest.failedLoadMoreIsAskedAgain(a, () -> list.getAdapter().getItemCount() == 6);
            assertEquals("3", ((TextView) a.findViewById(R.id.tv_pos)).getText().toString());
        }

        Api.offline(true);
        ComicPreviewShowAllActivity blank = Robolectric.buildActivity(ComicPreviewShowAllActivity.class, click).setup().get();
        // With the server offline, this waits until loadedChapter reads 0 after the first request
        // has failed.
        Api.waitUntil(() -> blank.loadedChapter == 0);
        Api.offline(false);
        // The first pull after reconnecting must ask for the chapter that failed. That gives 3
        // items, and position "2" for opened chapter index 1.
        CategoryListTest.loadMore(blank);
        Api.waitUntil(() -> blank.touchRecyclerView.getAdapter() != null);
        assertEquals(3, blank.touchRecyclerView.getAdapter().getItemCount());
        assertEquals("2", blank.positionText.getText().toString());
    }
}
