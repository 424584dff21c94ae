package com.belreria.zombiebus.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView that asks its listener for more rows when it is scrolled to its end.
 */
public class RefreshRecyclerView extends RecyclerView {

    public interface OnLoadListener {
        void onLoad();
    }

    private OnLoadListener listener;
    // True from the listener call until setLoadFinish, so one end starts one load.
    private boolean loading = false;

    public RefreshRecyclerView(Context context) {
        super(context);
    }

    public RefreshRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RefreshRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setListener(OnLoadListener listener) {
        this.listener = listener;
    }

    public void setLoadFinish() {
        loading = false;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // Only a scroll towards the end counts: layout passes also report onScrolled(0, 0).
        if (dy > 0 && !canScrollVertically(1) && !loading && listener != null) {
            loading = true;
            listener.onLoad();
        }
    }
}
