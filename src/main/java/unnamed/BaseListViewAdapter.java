/*
 * Base ListView adapter binding a list of items to one row layout. getView obtains a recycled or
 * new row through ListItemHolder and passes it, with the item and position, to the subclass's
 * convert.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.List;

public abstract class BaseListViewAdapter<T> extends BaseAdapter {
    private int layoutId;
    private List<T> items;
    private Context context;

    public BaseListViewAdapter(Context context, List<T> items, int layoutId) {
        this.items = items;
        this.layoutId = layoutId;
        this.context = context;
    }

    public BaseListViewAdapter(List<T> items, int layoutId) {
        this.items = items;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when items move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DeviceUtils.log(getClass(), "getView" + position);

        ListItemHolder itemHolder = ListItemHolder.obtain(convertView, parent, layoutId);
        convert(itemHolder, getItem(position), position);
        return itemHolder.getItemView();
    }

    /**
     * 刷新item视图
     */
    public void refreshItem(ListView listView, int position) {
        int firstPosition = listView.getFirstVisiblePosition();
        int endPosition = listView.getLastVisiblePosition();
        // Only visible rows are rebound, using the offset from the first visible row: position 12
        // with first visible 10 rebinds child 2.
        if (position < firstPosition || position > endPosition) return;
        getView(position, listView.getChildAt(position - firstPosition), listView);
    }

    /**
     * 绑定数据
     */
    protected abstract void convert(ListItemHolder holder, T item, int position);
}
