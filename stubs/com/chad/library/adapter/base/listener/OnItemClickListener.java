package com.chad.library.adapter.base.listener;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * Stand-in for OnItemClickListener of BaseRecyclerViewAdapterHelper 3.x (not served here).
 */
public interface OnItemClickListener {

    /** position is the index into adapter.getData() (header rows not counted). */
    void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position);
}
