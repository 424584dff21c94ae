/*
 * Shows a vertical scrolling list in which placeholder news rows are mixed with feed ads from the
 * DCloud ad SDK. Each load request builds ten placeholder entries, places each returned ad on a
 * random one of them and appends them to the entry list the adapter shares. The adapter renders an
 * ad on its first bind and keeps the rendered view on the entry for later binds. Load runs once at
 * startup and again whenever the RefreshRecyclerView calls its listener, and both load outcomes
 * hide the progress dialog and call setLoadFinish on the list.
 */
package com.belreria.zombiebus;

import android.app.ProgressDialog;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belreria.zombiebus.view.RefreshRecyclerView;

import io.dcloud.ads.core.entry.DCloudAdSlot;
import io.dcloud.ads.core.v2.feed.DCFeedAd;
import io.dcloud.ads.core.v2.feed.DCFeedAdListener;
import io.dcloud.ads.core.v2.feed.DCFeedAdLoadListener;
import io.dcloud.ads.core.v2.feed.DCFeedAdLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class FeedActivity extends AppCompatActivity {
    private RefreshRecyclerView feedList;
    /**
     * Sets the number of placeholder rows added per load and the range of rows, 0 to 9, an ad can
     * be assigned to.
     */
    int ITEM_COUNT = 10;

    /**
     * Creates the dialog lazily once, and it is shown only if not already visible, so overlapping
     * loads share one dialog.
     */
    private void showLoading() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage("正在加载...");
            mProgressDialog.setCanceledOnTouchOutside(false);
        }
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    /**
     * Stays null until showLoading first runs; hideLoading depends on that null check.
     */
    ProgressDialog mProgressDialog;
    private void hideLoading() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed);
        feedList = findViewById(R.id.feedList);
        feedList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        entries = new ArrayList<>();
        myAdapter = new FeedAdapter(entries);
        feedList.addItemDecoration(new FeedItemDecoration());
        feedList.setAdapter(myAdapter);
        // Hands load to the list as its callback; each load outcome then calls setLoadFinish on
        // that list.
        feedList.setListener(this::load);
        load();
    }

    @Override
    protected void onDestroy() {
        // Dismisses an open dialog before teardown so its window does not outlive the activity.
        hideLoading();
        super.onDestroy();
    }

    List<FeedEntry> entries;
    FeedAdapter myAdapter;
    private void load() {
        showLoading();
        new DCFeedAdLoader(this).load(new DCloudAdSlot.Builder().adpid("YOUR_ADPID").build(), new DCFeedAdLoadListener() {
            @Override
            public void onFeedAdLoad(List<DCFeedAd> list) {
                // Hides the dialog and calls setLoadFinish before the new rows are built, so the
                // list's callback path is closed out even if the ad list is empty.
                hideLoading(); feedList.setLoadFinish();
                List<FeedEntry> temp = new ArrayList<>();
                // 添加10个占位新闻
                for (int i = 0; i < ITEM_COUNT; i++) {
                    FeedEntry feedEntry = new FeedEntry();
                    feedEntry.name = "占位新闻列表------" + i;
                    feedEntry.type = 0;
                    temp.add(feedEntry);
                }
                for (DCFeedAd ad: list) {
                    // Yields an index from 0 to 9. For example, 0.25 gives 2.5, which truncates to
                    // 2. If ads share an index, the later ad replaces the earlier one on that row.
                    int pos = (int)Math.abs(Math.random() * ITEM_COUNT);
                    temp.get(pos).feedAd = ad;
                    temp.get(pos).type = 1;
                }
                // Appends after the existing rows, so earlier positions and their cached ad views
                // stay valid.
                entries.addAll(temp);
                myAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int code, String message, JSONArray jsonArray) {
                hideLoading();
                // The null check leaves nothing appended when the SDK passes no detail array.
                Log.e("打印日志", code + message +(jsonArray == null? "": jsonArray.toString()));
                feedList.setLoadFinish();
                Toast.makeText(FeedActivity.this, "广告加载失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private class FeedAdapter extends RecyclerView.Adapter<FeedViewHolder> {

        /**
         * The constructor replaces this initial list with the activity's own list, so rows the
         * activity appends become visible after notifyDataSetChanged.
         */
        List<FeedEntry> entries = new ArrayList<>();
        public FeedAdapter(List<FeedEntry> entries) {
            this.entries = entries;
        }

        @NonNull
        @Override
        public FeedViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feed, parent, false);
            return new FeedViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull FeedViewHolder holder, int position) {
            FeedEntry entry = entries.get(position);
            // The ad container is only hidden here; its children are removed when the holder is
            // next bound to an ad row.
            if (entry.type == 0) { // 占位新闻列表
                holder.tv.setVisibility(View.VISIBLE);
                holder.tv.setText(entry.name);
                holder.rl.setVisibility(View.GONE);
            } else {
                holder.tv.setVisibility(View.GONE);
                holder.rl.setVisibility(View.VISIBLE);
                // Clears whatever ad view a recycled holder still carries before this row's ad is
                // placed.
                holder.rl.removeAllViews();
                if (entry.feedView != null) {
                    // A view can belong to only one parent, so the cached ad view is detached from
                    // its previous holder before it is added here.
                    if (entry.feedView.getParent() != null) {
                        ((ViewGroup)entry.feedView.getParent()).removeView(entry.feedView);
                    }
                    // The height wraps the ad's content, so ad rows can differ in height from text
                    // rows.
                    holder.rl.addView(entry.feedView, new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    return;
                }
                // A fresh listener per bind captures this holder and position; the render
                // callbacks compare them to decide whether to touch the holder.
                entry.feedAd.setFeedAdListener(new DCFeedAdListener() {
                    @Override
                    public void onShowError() {

                    }

                    @Override
                    public void onShow() {

                    }

                    @Override
                    public void onClosed(String reason) {

                    }

                    @Override
                    public void onRenderFail() {
                        // Shows the text view instead when rendering fails, unless the holder
                        // now shows another row.
                        if (holder.getLayoutPosition() == position) {
                            holder.tv.setText(entry.name);
                            holder.tv.setVisibility(View.VISIBLE);
                            holder.rl.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onRenderSuccess() {
                        // The rendered view is kept on the entry so a rebind reuses it without
                        // rendering again; a holder recycled for another row meanwhile gets none.
                        entry.feedView = entry.feedAd.getFeedAdView(FeedActivity.this);
                        if (holder.getLayoutPosition() == position) {
                            holder.rl.addView(entry.feedView, new ViewGroup.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        }
                    }

                    @Override
                    public void onClick() {

                    }


                });
                // Called after the listener is set so the render result is delivered to it; a
                // failed render leaves feedView null, so the next bind renders again.
                entry.feedAd.render();
            }
        }

        @Override
        public int getItemCount() {
            return entries.size();
        }
    }

    /**
     * Holds one list row; feedAd and feedView are used only when type marks the row as an ad.
     */
    private class FeedEntry {
        int type = 0; // 默认新闻列表
        String name;
        DCFeedAd feedAd;
        View feedView;
    }

    /**
     * Wraps the text view and ad container of item_feed; bind makes exactly one of them visible.
     */
    private class FeedViewHolder extends RecyclerView.ViewHolder {
        TextView tv;
        RelativeLayout rl;
        public FeedViewHolder(@NonNull View itemView) {
            super(itemView);
            tv = itemView.findViewById(R.id.name);
            rl = itemView.findViewById(R.id.container);
        }
    }

    /**
     * Adds a 1-pixel gap below every row, whatever its type.
     */
    private class FeedItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            outRect.set(0, 0, 0, 1);
        }
    }
}
