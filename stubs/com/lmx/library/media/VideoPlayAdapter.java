/* Stand-in replacement for the com.lmx.library.media UI library: the adapter of VideoPlayRecyclerView. */
package com.lmx.library.media;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class VideoPlayAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /** Called when a page has settled on the screen, the first page included. */
    public abstract void onPageSelected(int position, View view);
}
