/*
 * Callbacks reporting that a status view was shown or hidden.
 */
package unnamed;

import android.view.View;

public interface ViewVisibilityListener {

    void onViewShown(View view, int status);
    void onViewHidden(View view, int status);
}
