/*
 * Item holder for RecyclerView adapters. getView looks up a child by id once and caches it, and
 * the setters build on it, returning the holder so calls can be chained.
 */
package com.cyvara.cloud.patient.recyclerView;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 描述：通用ViewHolder，按id缓存子View
 */
public class RecyclerViewHolder extends RecyclerView.ViewHolder {

    /**
     * Cache of child views keyed by id; it belongs to one holder and lives as long as it does.
     */
    public SparseArray<View> views = new SparseArray<>();

    public RecyclerViewHolder(View itemView) {
        super(itemView);
    }

    public static RecyclerViewHolder createViewHolder(View itemView) {
        return new RecyclerViewHolder(itemView);
    }

    public static RecyclerViewHolder createViewHolder(ViewGroup parent, int layoutId) {
        // attachToRoot is false because RecyclerView adds the item itself; parent only supplies
        // the layout params.
        return new RecyclerViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = views.get(viewId);
        // A missing id stores null, so the next call misses the cache and searches again.
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked; asking for the wrong type fails with a ClassCastException at the
        // caller's assignment.
        return (V) view;
    }

    public RecyclerViewHolder setText(int viewId, String text) {
        ((TextView) getView(viewId)).setText(text);
        return this;
    }

    public RecyclerViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }

    public void setOnItemClickListener(View.OnClickListener listener) {
        itemView.setOnClickListener(listener);
    }

    public void setOnItemLongClickListener(View.OnLongClickListener listener) {
        itemView.setOnLongClickListener(listener);
    }
}
