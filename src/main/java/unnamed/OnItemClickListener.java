/*
 * Callback for an item click with the view, position and a string value.
 */
package unnamed;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position, String value);
}
