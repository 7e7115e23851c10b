/*
 * Robolectric tests of ComicDetailAllActivity against the local comic API server. The screen opens
 * with a comic id and fills in the title, the intro, a two-column chapter grid and a comment list.
 * Free chapters open in ComicPreviewShowAllActivity, while VIP chapters require a reward video
 * first. ShadowAds replaces AdUtils.showRewardVideo for every test in the class. The unlock is
 * stored under KEY_UNLOCK_ENABLED, so it carries over to detail screens opened later.
 */
package com.market.moringsaynew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.market.moringsaynew.activity.ComicDetailAllActivity;
import com.market.moringsaynew.activity.ComicPreviewShowAllActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.List;

import unnamed.AdCallback;
import unnamed.AdUtils;
import unnamed.AppConfig;
import unnamed.PrefsHelper;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DetailTest.ShadowAds.class)
public class DetailTest {
    /**
     * asked counts reward video requests, and pays decides whether a request earns the reward.
     * Both are reset before each test.
     */
    static int asked;
    static boolean pays;

    /** Counts reward videos; pays a reward only when the test says so. */
    @Implements(AdUtils.class)
    public static class ShadowAds {
        /**
         * The callbacks run in the order show, reward (when paid), close, all synchronously, so
         * the outcome is settled once a click and an idle have run.
         */
        @Implementation
        protected static void showRewardVideo(Activity activity, AdCallback callback) {
            asked++;
            callback.onAdShow();
            if (pays) {
                callback.onRewardEarned();
            }
            callback.onAdClose();
        }
    }

    @Before
    public void setUp() throws Exception {
        // Starts the server and points the proxy at it before any activity sends its request.
        Api.start();
        asked = 0;
        pays = false;
    }

    /** Opened as the home list and the category rows open it: the comic's id as a String. */
    static ComicDetailAllActivity open(String id) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ComicDetailAllActivity.class)
                .putExtra(AppConfig.EXTRA_BOOK_ID, id);
        ComicDetailAllActivity a = Robolectric.buildActivity(ComicDetailAllActivity.class, intent).setup().get();
        // Waits for both lists: the comment adapter set and at least one chapter row laid out, so
        // that chapter() can find view holders.
        Api.waitUntil(() -> a.commentList.getAdapter() != null && a.chapterList.getChildCount() > 0);
        return a;
    }

    static View chapter(ComicDetailAllActivity a, int position) {
        // Throws a NullPointerException when the position isn't laid out, since
        // findViewHolderForAdapterPosition then returns null.
        return a.chapterList.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void showsComicAndFreeChapterOpensReaderAtItsIndex() throws Exception {
        ComicDetailAllActivity a = open("1");
        assertEquals("烈火少年", a.titleView.getText().toString());
        assertEquals("少年踏上寻找父亲的旅程。", a.introView.getText().toString());
        // Two spans, so the grid shows two chapters per row.
        assertEquals(2, ((GridLayoutManager) a.chapterList.getLayoutManager()).getSpanCount());
        assertEquals(5, a.chapterList.getAdapter().getItemCount());
        // Comic 1 has five chapters, and only the last, index 4, shows the VIP mark. Free chapters
        // hide the mark with INVISIBLE, which keeps its space.
        for (int i = 0; i < 5; i++) {
            assertEquals("第" + (i + 1) + "话", ((TextView) chapter(a, i).findViewById(R.id.tv_chapter)).getText());
            assertEquals(i == 4 ? View.VISIBLE : View.INVISIBLE,
                    chapter(a, i).findViewById(R.id.iv_vip_chapter).getVisibility());
        }
        RecyclerView comments = a.commentList;
        assertEquals(3, comments.getAdapter().getItemCount());
        // Images load asynchronously, so the test waits for the background, the cover and the
        // third comment's avatar.
        Api.waitUntil(() -> a.bgImage.getDrawable() != null && a.coverImage.getDrawable() != null
                && comments.getChildCount() == 3
                && ((ImageView) comments.getChildAt(2).findViewById(R.id.iv_talk)).getDrawable() != null);
        assertFalse(((TextView) comments.getChildAt(0).findViewById(R.id.tv_user)).getText().toString().isEmpty());

        // Clicking free chapter 1 starts the reader with index 1 and the whole five-chapter list
        // as a Serializable extra.
        chapter(a, 1).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ComicPreviewShowAllActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra(AppConfig.EXTRA_CHAPTER_INDEX, -1));
        assertEquals(5, ((List<?>) next.getSerializableExtra(AppConfig.EXTRA_CHAPTER_LIST)).size());
    }

    @Test
    public void vipChapterAsksForRewardUntilOneRewardUnlocksIt() throws Exception {
        ComicDetailAllActivity a = open("1");
        // Two clicks, each with an unpaid video, ask once apiece, start nothing, and leave the
        // unlock flag unset as false.
        chapter(a, 4).performClick();
        chapter(a, 4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, asked);
        assertNull(shadowOf(a).getNextStartedActivity());
        assertTrue(PrefsHelper.getInstance().getBoolean(AppConfig.KEY_UNLOCK_ENABLED, true));

        // A paid video stores the flag as false but still does not open the chapter; the next
        // click opens it.
        pays = true;
        chapter(a, 4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, asked);
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(PrefsHelper.getInstance().getBoolean(AppConfig.KEY_UNLOCK_ENABLED, true));

        chapter(a, 4).performClick();
        assertEquals(4, shadowOf(a).getNextStartedActivity().getIntExtra(AppConfig.EXTRA_CHAPTER_INDEX, -1));
        // The stored flag keeps the unlock for a detail opened later.
        ComicDetailAllActivity b = open("1");
        chapter(b, 4).performClick();
        assertEquals(4, shadowOf(b).getNextStartedActivity().getIntExtra(AppConfig.EXTRA_CHAPTER_INDEX, -1));
        // asked stays at 3: the unlocked chapter opens without another video on both screens.
        assertEquals(3, asked);
    }

    @Test
    public void headerFadesAsAppBarCollapsesAndBackCloses() throws Exception {
        ComicDetailAllActivity a = open("1");
        // Collapsing without animation fires the offset listener. The header's alpha drops below 1
        // and returns to exactly 1 when the bar expands again.
        a.appBar.setExpanded(false, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.contentLayout.getAlpha() < 1f);
        a.appBar.setExpanded(true, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1f, a.contentLayout.getAlpha(), 0f);

        // Clicks each ImageButton in the toolbar, which includes its navigation icon; one of them
        // must finish the activity.
        for (int i = 0; i < a.toolbar.getChildCount(); i++) {
            if (a.toolbar.getChildAt(i) instanceof ImageButton) {
                a.toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(a.isFinishing());
    }
}
