/* Stand-in replacement for the com.lmx.library.media UI library: a vertical pager of full-screen pages. */
package com.lmx.library.media;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

public class VideoPlayRecyclerView extends RecyclerView {
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private int selected = NO_POSITION;

    public VideoPlayRecyclerView(Context context) {
        this(context, null);
    }

    public VideoPlayRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // One page a screen: the pages fill the list and the snap helper settles on one of them.
        setLayoutManager(new LinearLayoutManager(context, VERTICAL, false));
        snapHelper.attachToRecyclerView(this);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE) {
            select();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // A layout settles a page too: the first page once it has data, or a jump to a position.
        select();
    }

    private void select() {
        View view = getLayoutManager() == null ? null : snapHelper.findSnapView(getLayoutManager());
        if (view == null || !(getAdapter() instanceof VideoPlayAdapter)) {
            return;
        }
        int position = getChildAdapterPosition(view);
        if (position == NO_POSITION || position == selected) {
            return;
        }
        selected = position;
        ((VideoPlayAdapter<?>) getAdapter()).onPageSelected(position, view);
    }
}
