/*
 * Generic single-layout adapter: every row is inflated from the one layoutId given to the
 * constructor and wrapped in a MyViewHoulder. Each bind fetches the item at that position and
 * hands holder, item and position to the subclass's convert. RecyclerView's create and bind
 * callbacks only forward to createItemHolder and bindItem, so a subclass can change either step by
 * overriding those two. The row count follows the list passed at construction.
 */
package com.tallalia.xiaoshishengqian.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class CommandRecyclerAdapter<T> extends RecyclerView.Adapter {
    private final Context context;
    private final int layoutId;
    /**
     * The list is held by reference, not copied, so changes to the caller's list show up after a
     * notify call.
     */
    private List<T> items;

    /**
     * 绑定内容
     *
     * @param holder
     * @param position
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast needs every holder to come from createItemHolder. An override returning another
        // ViewHolder type would throw ClassCastException here.
        bindItem((MyViewHoulder) holder, position);

    }

    /**
     * 创建holder
     *
     * @param viewGroup
     * @param i
     * @return
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return createItemHolder(viewGroup, i);
    }

    /**
     * 设置内容
     *
     * @param context
     * @param layoutId
     * @param items
     */
    public CommandRecyclerAdapter(Context context, int layoutId, List<T> items) {
        this.context = context;
        this.layoutId = layoutId;
        this.items = items;
    }

    /**
     * 创建holder
     *
     * @param viewGroup
     * @param i
     * @return
     */
    @NonNull
    public MyViewHoulder createItemHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the row itself. Passing the parent still
        // lets the layout's own size parameters apply.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(layoutId, viewGroup, false);
        return new MyViewHoulder(view);
    }

    /**
     * 绑定内容
     *
     * @param myViewHoulder
     * @param position
     */
    public void bindItem(@NonNull MyViewHoulder myViewHoulder, int position) {
        T item = items.get(position);
        convert(myViewHoulder, item, position);
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty, so bindItem is never reached while items is null.
        return items == null ? 0 : items.size();
    }

    /**
     * 通用holder
     */
    public static class MyViewHoulder extends RecyclerView.ViewHolder {
        //缓存
        private final SparseArray<View> views;
        //父view
        private final View rootView;

        public MyViewHoulder(View itemView) {
            super(itemView);
            views = new SparseArray<>();
            rootView = itemView;
        }

        /**
         * The first lookup of an id searches the row and caches the result, and later calls for
         * that id reuse it. The cast is unchecked, so asking for the wrong view type fails at the
         * caller's assignment.
         */
        public <T extends View> T findView(int viewId) {
            View view = views.get(viewId);
            if (view == null) {
                view = rootView.findViewById(viewId);
                views.put(viewId, view);
            }
            return (T) view;
        }
    }

    public abstract void convert(MyViewHoulder myViewHoulder, T t, int position);

}
