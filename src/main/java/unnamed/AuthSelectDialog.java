/*
 * Presents a shared dialog with a header, a vertical list of CommSelectListInfo options and a
 * footer view. Setters store the title, the option list and two listeners. onBindView builds the
 * RecyclerView with a divider and a BaseRecyclerViewAdapter that shows each option's description.
 * Tapping a row passes that row's option and the dialog to the item listener, and tapping the
 * footer passes a null option to the close listener. onDestroy clears the shared reference only
 * while it still points to this dialog.
 */
package unnamed;

import androidx.fragment.app.DialogFragment;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tallalia.xiaoshishengqian.R;
import com.tallalia.xiaoshishengqian.entities.CommSelectListInfo;

import java.util.List;

/**
 * Shared single-choice list dialog. Its title, options and listeners persist across shows until
 * they are replaced or the dialog has been destroyed.
 */
public class AuthSelectDialog extends BaseDialog {
    
    private static AuthSelectDialog instance;

    public static final AuthSelectDialog getInstance() {
        if (instance == null) {
            instance = new AuthSelectDialog();
        }
        return instance;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the registered instance clears the static field, so a replacement created in the
        // meantime survives.
        if (instance == this) {
            instance = null;
        }
    }

    private String title;
    private List<CommSelectListInfo> options;
    private OnItemClickListener itemClickListener;
    private OnItemClickListener closeButtonListener;

    @Override
    public void onBindView(View bindView) {
        initViews(bindView);
    }

    private void initViews(View bindView) {
        RecyclerView recycleView = bindView.findViewById(R.id.recycleView);
        TextView tvSelectHeader = bindView.findViewById(R.id.tv_select_header);
        TextView tvSelectFoot = bindView.findViewById(R.id.tv_select_foot);
        // Without a close listener the footer gets no click handler from this class, so tapping it
        // does nothing here.
        if (closeButtonListener != null) {
            tvSelectFoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes null as the option because the footer carries no choice; close
                    // listeners must accept a null info.
                    closeButtonListener.onItemClick(tvSelectFoot, null, AuthSelectDialog.this);
                }
            });
        }
        recycleView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        // The custom drawable replaces the default list divider, so the space between rows follows
        // that drawable's size.
        itemDecoration.setDrawable(getResources().getDrawable(R.drawable.divier_itemdecoration));
        recycleView.addItemDecoration(itemDecoration);
        // A null title shows as empty text, because TextView treats null as an empty string.
        tvSelectHeader.setText(title);
        // The stored list goes to the adapter as it is, so setOptions must be called before the
        // dialog is shown.
        recycleView.setAdapter(new BaseRecyclerViewAdapter<CommSelectListInfo>(getContext(), R.layout.layout_item_comm_auth_info_select, options) {
            @Override
            public void convert(AdapterViewHolder holder, CommSelectListInfo item, int position) {
                TextView tvSelectContent = holder.findView(R.id.tv_select_content);
                ConstraintLayout clItemRoot = holder.findView(R.id.cl_item_root);
                tvSelectContent.setText(item.getOptionDescription());
                // Rows get a click handler only when an item listener exists. Each handler
                // captures its own row's item, so the listener receives the option that was
                // tapped.
                if (itemClickListener != null) {
                    clItemRoot.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            itemClickListener.onItemClick(clItemRoot, item, AuthSelectDialog.this);
                        }
                    });
                }
            }
        });
    }

    public void setCloseButtonClick(OnItemClickListener onItemClickListener) {
        this.closeButtonListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, CommSelectListInfo info, DialogFragment dialog);
    }

    /**
     * Stores the listener called when a list row is tapped; it takes effect on the next bind.
     */
    public void setPositiveBtnClick(OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    public void setTitle(String title) {
        this.title = title;
    }
    
    public void setOptions(List<CommSelectListInfo> options) {
        this.options = options;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_comm_auth_select_list_new;
    }

}
