/*
 * Shows a full-screen paging list in which placeholder text pages are mixed with draw ads from the
 * DCloud ad SDK. Each load request fetches a batch of ads, builds ten placeholder entries, puts
 * each ad on a random one of them and appends the batch to the entry list that the adapter reads.
 * The adapter renders an ad on its first bind and caches the rendered view on the entry. Reaching
 * the last page starts another load, so the list grows by ten entries per successful request, and
 * a progress dialog covers each request.
 */
package com.belreria.zombiebus;

import android.app.ProgressDialog;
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
import androidx.recyclerview.widget.RecyclerView;

import com.lmx.library.media.VideoPlayAdapter;
import com.lmx.library.media.VideoPlayRecyclerView;

import io.dcloud.ads.core.entry.DCloudAdSlot;
import io.dcloud.ads.core.v2.draw.DCDrawAd;
import io.dcloud.ads.core.v2.draw.DCDrawAdListener;
import io.dcloud.ads.core.v2.draw.DCDrawAdLoadListener;
import io.dcloud.ads.core.v2.draw.DCDrawAdLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class DrawActivity extends AppCompatActivity {
    /**
     * The adapter holds this same list by reference; load appends to it and the adapter only reads
     * it.
     */
    private List<DrawEntry> drawEntries;
    private DrawAdapter adapter;
    private VideoPlayRecyclerView drawLayout;
    /**
     * Sets the batch size of each load and the range of slot indices an ad can land on, 0 to 9.
     */
    private final int ITEM_COUNT = 10;

    /**
     * Creates the dialog once and reuses it across loads; the isShowing check avoids calling show
     * on a dialog that is already visible.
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
     * Null until the first showLoading call, which is why hideLoading checks for null before
     * dismissing.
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
        setContentView(R.layout.activity_draw);
        drawLayout = findViewById(R.id.draw);
        drawEntries = new ArrayList<>();
        adapter = new DrawAdapter(drawEntries);
        drawLayout.setAdapter(adapter);
        // The list starts empty and fills only when the first load callback arrives.
        load();
    }

    @Override
    protected void onDestroy() {
        // Dismisses a dialog that is still showing before teardown, because a dialog left open on
        // a destroyed activity leaks its window.
        hideLoading();
        super.onDestroy();
    }

    private void load() {
        showLoading();
        // Each call starts a new request whose outcome arrives through onDrawAdLoad or onError,
        // and both paths hide the dialog.
        new DCDrawAdLoader(this).load(new DCloudAdSlot.Builder().adpid("YOUR_ADPID").build(), new DCDrawAdLoadListener() {
            @Override
            public void onDrawAdLoad(List<DCDrawAd> list) {
                hideLoading();
                List<DrawEntry> temp = new ArrayList<>();
                // 添加10个占位视频
                for (int i = 0; i < ITEM_COUNT; i++) {
                    DrawEntry drawEntry = new DrawEntry();
                    drawEntry.text = "占位视频------" + i;
                    drawEntry.type = 0;
                    temp.add(drawEntry);
                }
                for (DCDrawAd ad: list) {
                    // Picks a slot from 0 to ITEM_COUNT-1. For example, if Math.random() returns
                    // 0.734, then 7.34 truncates to 7. When two ads pick the same slot, only the
                    // later one stays, and an empty ad list leaves all ten entries as text.
                    int pos = (int)Math.abs(Math.random() * ITEM_COUNT);
                    temp.get(pos).dcDrawAd = ad;
                    temp.get(pos).type = 1;
                }
                // Appending keeps earlier entries at their positions, so pages that were already
                // bound keep their cached ad views.
                drawEntries.addAll(temp);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int code, String message, JSONArray jsonArray) {
                hideLoading();
                Log.e("打印日志", code + message);
                Toast.makeText(DrawActivity.this, "广告加载失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Holds one page of the list. drawView stays null until a render succeeds, so a rebind after a
     * failed render calls render again.
     */
    private class DrawEntry {
        private String text;
        private DCDrawAd dcDrawAd;
        private int type = 0; // 0 为文本  1 为广告
        private View drawView;
    }

    /**
     * Adapter over the activity's entry list; VideoPlayAdapter supplies the onPageSelected hook
     * that loads more entries.
     */
    private class DrawAdapter extends VideoPlayAdapter<DrawHolder> {

        private List<DrawEntry> entries;

        public DrawAdapter(List<DrawEntry> entries) {
            this.entries = entries;
        }

        @NonNull
        @Override
        public DrawHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_draw, parent, false);
            return new DrawHolder(view);
        }

        @Override
        public void onBindViewHolder(DrawHolder holder, int position) {
            // Both branches clear the container so that a recycled holder never shows the previous
            // page's ad.
            DrawEntry entry = entries.get(position);
            if (entry.type == 0) {
                holder.tv.setVisibility(View.VISIBLE);
                holder.rl.setVisibility(View.GONE);
                holder.rl.removeAllViews();
                holder.tv.setText(entry.text);
            } else {
                holder.tv.setVisibility(View.GONE);
                holder.rl.setVisibility(View.VISIBLE);
                holder.rl.removeAllViews();
                if (entry.drawView != null) {
                    // A View can have only one parent, and addView throws if it already has one,
                    // so the cached ad view is first detached from the holder that showed it
                    // before.
                    ViewGroup parent = (ViewGroup)entry.drawView.getParent();
                    if (parent != null) {
                        parent.removeView(entry.drawView);
                    }
                    holder.rl.addView(entry.drawView, new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    // A cached view is reused as is, so no listener is attached and render is not
                    // called again.
                    return;
                }
                // A new listener is attached on each bind of an unrendered ad. It captures this
                // holder and position so its callbacks can tell whether the holder still shows
                // this page.
                entry.dcDrawAd.setDrawAdListener(new DCDrawAdListener() {
                    @Override
                    public void onStart() {
                        Log.e("打印日志", "onStart");
                    }

                    @Override
                    public void onPause() {
                        Log.e("打印日志", "onPause");
                    }

                    @Override
                    public void onResume() {
                        Log.e("打印日志", "onResume");
                    }

                    @Override
                    public void onEnd() {
                        Log.e("打印日志", "onEnd");
                    }

                    @Override
                    public void onRenderSuccess() {
                        // Caching here is what lets later binds of this entry take the early
                        // return above; a holder recycled for another page meanwhile gets no view.
                        entry.drawView = entry.dcDrawAd.getDrawAdView(DrawActivity.this);
                        if (holder.getLayoutPosition() == position) {
                            holder.rl.addView(entry.drawView, new ViewGroup.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        }
                    }

                    @Override
                    public void onShowError() {
                        Log.e("打印日志", "onShowError");
                    }

                    @Override
                    public void onShow() {

                    }

                    @Override
                    public void onClosed(String reason) {

                    }

                    @Override
                    public void onRenderFail() {
                        // Falls back to the text view when the ad cannot be drawn, unless the
                        // holder now shows another page.
                        if (holder.getLayoutPosition() == position) {
                            holder.tv.setText(entry.text);
                            holder.tv.setVisibility(View.VISIBLE);
                            holder.rl.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onClick() {

                    }
                });
                // Runs after the listener is set so that the render outcome reaches it.
                entry.dcDrawAd.render();
            }
        }

        @Override
        public int getItemCount() {
            return entries.size();
        }

        @Override
        public void onPageSelected(int position, View view) {
            // Reaching the last page loads the next batch; that is position 9 after the first load
            // and 19 after the second.
            if (position == entries.size() -1) {
                load();
            }
        }
    }

    /**
     * Wraps the two views of item_draw; bind keeps exactly one of them visible.
     */
    private class DrawHolder extends RecyclerView.ViewHolder {
        TextView tv;
        RelativeLayout rl;
        public DrawHolder(@NonNull View itemView) {
            super(itemView);
            tv = itemView.findViewById(R.id.name);
            rl = itemView.findViewById(R.id.container);
        }
    }
}
