/*
 * Groups RecyclerView view holders, one per item layout. Each holder resolves its child views once
 * in its constructor and exposes them as public final fields, so adapters bind without repeated
 * lookups. Several holders look up the same ids, so their layouts must reuse them. A layout
 * lacking an id leaves that field null.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.tallalia.xiaoshishengqian.R;

public class ViewHolders {

    /**
     * Row with logo, name, description and status views, plus its root layout, which can take
     * row-wide settings such as click handling.
     */
    public static class TableViewHolder extends RecyclerView.ViewHolder {
        public final ImageView logoView;
        public final TextView nameView;
        public final TextView descView;
        public final TextView statusView;
        public final ConstraintLayout rootLayout;

        public TableViewHolder(View itemView) {
            super(itemView);
            logoView   = itemView.findViewById(R.id.iv_table_logo);
            nameView   = itemView.findViewById(R.id.tv_table_name);
            descView   = itemView.findViewById(R.id.tv_table_des);
            statusView = itemView.findViewById(R.id.tv_table_status);
            rootLayout = itemView.findViewById(R.id.cl_item_root);
        }
    }

    /**
     * Checkbox row with a contract text. The checkbox id comes from a separate library R class, so
     * the layout must use that library's id.
     */
    public static class CheckBoxViewHolder extends RecyclerView.ViewHolder {
        public final CheckBox checkBox;
        public final TextView contractView;

        public CheckBoxViewHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(com.sdk.R.id.checkbox);
            contractView = itemView.findViewById(R.id.tv_contract);
        }
    }

    /**
     * Name and returned-content texts with a selectable root. It shares all three ids with
     * SelectItemViewHolder and ChooseItemViewHolder.
     */
    public static class ReturnItemViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameView;
        public final TextView returnContentView;
        public final ConstraintLayout selectRootLayout;

        public ReturnItemViewHolder(View itemView) {
            super(itemView);
            nameView          = itemView.findViewById(R.id.tv_item_name);
            returnContentView = itemView.findViewById(R.id.tv_item_return_content);
            selectRootLayout  = itemView.findViewById(R.id.cl_item_select_root);
        }
    }

    /**
     * Label with an editable field. It uses the same two ids as TextInputViewHolder, so either
     * holder fits either layout.
     */
    public static class ContentInputViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameView;
        public final EditText contentEdit;

        public ContentInputViewHolder(View itemView) {
            super(itemView);
            nameView    = itemView.findViewById(R.id.tv_item_name);
            contentEdit = itemView.findViewById(R.id.et_item_content);
        }
    }

    /**
     * Holds exactly the same lookups as ContentInputViewHolder; only the holder type differs,
     * which lets adapters tell the rows apart.
     */
    public static class TextInputViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameView;
        public final EditText contentEdit;

        public TextInputViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_item_name);
            contentEdit = itemView.findViewById(R.id.et_item_content);
        }
    }

    /**
     * Row holding a single button looked up by its generic id.
     */
    public static class ButtonViewHolder extends RecyclerView.ViewHolder {
        public final Button button;

        public ButtonViewHolder(View itemView) {
            super(itemView);
            button = itemView.findViewById(R.id.btn);
        }
    }

    /**
     * Same structure and ids as ReturnItemViewHolder; adapters distinguish rows by the holder type
     * alone.
     */
    public static class SelectItemViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameView;
        public final TextView returnContentView;
        public final ConstraintLayout selectRootLayout;

        public SelectItemViewHolder(View itemView) {
            super(itemView);
            nameView          = itemView.findViewById(R.id.tv_item_name);
            returnContentView = itemView.findViewById(R.id.tv_item_return_content);
            selectRootLayout  = itemView.findViewById(R.id.cl_item_select_root);
        }
    }

    /**
     * Same structure and ids again, for a third row type in the same adapters.
     */
    public static class ChooseItemViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameView;
        public final TextView returnContentView;
        public final ConstraintLayout selectRootLayout;

        public ChooseItemViewHolder(View itemView) {
            super(itemView);
            nameView          = itemView.findViewById(R.id.tv_item_name);
            returnContentView = itemView.findViewById(R.id.tv_item_return_content);
            selectRootLayout  = itemView.findViewById(R.id.cl_item_select_root);
        }
    }

    /**
     * Label with a Switch toggle, looked up by name and switch ids.
     */
    public static class SwitchViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameView;
        public final Switch switchView;

        public SwitchViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_item_name);
            switchView = itemView.findViewById(R.id.item_switch);
        }
    }

}
