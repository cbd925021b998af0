/*
 * Dialog with the given style and content layout that a touch outside does not cancel.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;

public class CustomDialog extends Dialog {

    private int layoutId;

    public CustomDialog(Context context, int styleId, int layoutId) {
        super(context, styleId);
        setContentView(layoutId);
        this.layoutId = layoutId;
        setCanceledOnTouchOutside(false);
    }
}
