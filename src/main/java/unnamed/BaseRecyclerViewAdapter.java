/*
 * Base RecyclerView adapter for a single item layout. Every view type inflates layoutId into an
 * AdapterViewHolder. Binding passes that holder, the item at the position and the position to the
 * subclass's convert.
 */
package unnamed;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter {
    private List<T> items;
    private final int layoutId;
    private final Context context;

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no bind reads it.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemViewHolder returns an AdapterViewHolder.
        bindViewHolder((AdapterViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public BaseRecyclerViewAdapter(Context context, int layoutId, List<T> items) {
        this.context = context;
        this.layoutId = layoutId;
        this.items = items;
    }

    @NonNull
    public AdapterViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AdapterViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    public void bindViewHolder(@NonNull AdapterViewHolder holder, int position) {
        convert(holder, items.get(position), position);
    }

    public abstract void convert(AdapterViewHolder holder, T item, int position);

    /**
     * Caches child views by id, so each found view is searched for only once per holder.
     */
    public static class AdapterViewHolder extends RecyclerView.ViewHolder {
        private final SparseArray<View> views;

        public AdapterViewHolder(View itemView) {
            super(itemView);
            this.views = new SparseArray<>();
        }

        public <T extends View> T findView(int viewId) {
            // The caller picks T, and a wrong type throws ClassCastException where the result is
            // assigned. An id not found caches null and is searched again on the next call.
            T view = (T) views.get(viewId);
            if (view == null) {
                view = itemView.findViewById(viewId);
                views.put(viewId, view);
            }
            return view;
        }
    }

}
