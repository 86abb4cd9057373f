/*
 * Does the inflating, binding and counting for every list, while each subclass supplies a row's
 * text and what its tap does. The list is held as passed, not copied, so getItemCount follows its
 * current size, and whoever changes it must notify the adapter before the rows update.
 */
package com.bl4.duax.stica.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bl4.duax.stica.MainActivity;
import com.bl4.duax.stica.R;

import java.util.List;

/**
 * The lists' common part: one row_item a list entry, showing its title; a tap hands the entry to
 * onTap with the MainActivity that shows the list.
 */
public abstract class RowAdapter<T> extends RecyclerView.Adapter<RowAdapter.Holder> {

    public final Context context;
    public final List<T> items;

    public RowAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    protected abstract String titleOf(T item);

    protected abstract void onTap(MainActivity activity, T item);

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; the parent still
        // supplies the layout params.
        return new Holder(LayoutInflater.from(context).inflate(R.layout.row_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Captured at bind time, so a tap acts on the entry the row showed when it was last bound.
        final T item = items.get(position);
        holder.title.setText(titleOf(item));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requires the adapter to have been built with a MainActivity as its Context; any
                // other Context fails this cast when a row is tapped.
                onTap((MainActivity) context, item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {

        public final TextView title;

        public Holder(View view) {
            super(view);
            title = view.findViewById(R.id.row_title);
        }
    }
}
