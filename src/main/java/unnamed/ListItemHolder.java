/*
 * Row holder for adapter views. obtain inflates a row once and stores the holder in its tag, and
 * later calls reuse it. findView caches child lookups per row.
 */
package unnamed;

import android.util.SparseArray;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;

import com.tallalia.xiaoshishengqian.application.App;

/**
 * View holder for list item views, caching looked-up child views.
 */
public class ListItemHolder {

    private SparseArray<View> viewCache = new SparseArray<>();

    private View itemView;

    private ListItemHolder(View itemView) {
        this.itemView = itemView;
    }

    public static ListItemHolder obtain(View convertView, ViewGroup parent, @LayoutRes int layoutId) {
        ListItemHolder itemHolder;
        if (convertView == null) {
            // Inflates with the application context, so rows use the application theme rather than
            // an activity's.
            convertView = LayoutInflater.from(App.getApplicationInstance()).inflate(layoutId, parent, false);
            itemHolder = new ListItemHolder(convertView);
            convertView.setTag(itemHolder);
        } else {
            // A recycled view must have come from obtain. Otherwise its tag is null or the cast
            // fails.
            itemHolder = (ListItemHolder) convertView.getTag();
        }
        return itemHolder;
    }

    public View findView(@IdRes int id) {
        View view = viewCache.get(id);

        if (view == null) {
            view = this.itemView.findViewById(id);
            viewCache.put(id, view);
        }

        return view;
    }

    /**
     * 获取item view
     */
    public View getItemView() {
        return this.itemView;
    }

}
