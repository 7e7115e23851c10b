/*
 * Runs the app end to end instead of asserting anything. It starts OpenActivity, lets the splash
 * run for 4 seconds, builds the home screen from the intent it started, and waits for the list. It
 * then prints a text picture of the screen: the top title, the tab row, and each category title
 * with its comic titles.
 */
package com.market.moringsaynew;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.market.moringsaynew.activity.OpenActivity;
import com.market.moringsaynew.adapter.MsHpRevAdapter;
import com.market.moringsaynew.fragment.HpFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * Starts the app as its users do, with Robolectric as the Android host: the comic API stand-in
 * serves as the HTTP proxy, the launcher's splash ad runs, and the home screen is printed. Not a
 * test: run it as the README says.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void run() throws Exception {
        Api.start();
        OpenActivity open = Robolectric.buildActivity(OpenActivity.class).setup().get();
        // Four seconds is past the 3-second splash delay, so the intent to home has already been
        // started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Intent next = shadowOf(open).getNextStartedActivity();
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class, next).setup().get();
        RecyclerView list = ((HpFragment) home.fragments.get(0)).recyclerView;
        // The list adapter is attached asynchronously, so it is null until the response arrives.
        Api.waitUntil(() -> list.getAdapter() != null);

        StringBuilder out = new StringBuilder("\n== " + home.titleView.getText() + " ==\n");
        String[] tabs = {"漫画", "小说", "我的"};
        View[] tabViews = {home.homeTab, home.bookTab, home.mineTab};
        for (int i = 0; i < 3; i++) {
            // The selected tab is shown in brackets, and the others are padded with spaces to the
            // same width.
            out.append(tabViews[i].isSelected() ? "[" + tabs[i] + "] " : " " + tabs[i] + "  ");
        }
        MsHpRevAdapter adapter = (MsHpRevAdapter) list.getAdapter();
        // Starts at 1 to skip the header row, which has no title text.
        for (int position = 1; position < adapter.getItemCount(); position++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
            adapter.bindViewHolder(holder, position);
            if (holder instanceof MsHpRevAdapter.TitleViewHolder) {
                out.append("\n\n# ").append(((MsHpRevAdapter.TitleViewHolder) holder).titleView.getText()).append("\n");
            } else {
                TextView title = ((MsHpRevAdapter.ContentViewHolder) holder).titleView;
                out.append("  ").append(title.getText());
            }
        }
        System.out.println(out.append("\n"));
    }
}
