/*
 * Holds the row view holders for a multi-type list. Each static nested holder takes an inflated
 * row view and, in its constructor, looks up the child views that row type needs. It stores them
 * in public final fields, which the binding code reads and fills every time a holder is reused for
 * another position. No holder sets text, state or listeners itself. Holders that use the same ids
 * expect layouts containing those ids, and findViewById gives null for any id the inflated layout
 * lacks.
 */
package com.tallalia.xiaoshishengqian.adapter;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.tallalia.xiaoshishengqian.R;

public class CommMultiTypeItemViewHolder {

    /**
     * item 选项 点击
     */
    public static class ItemSelectViewHolder extends RecyclerView.ViewHolder {
        /**
         * name and returnContent are two text views in the row, and selectRoot is the row's root
         * ConstraintLayout, the view a binder can hang a row-wide click on.
         */
        public final TextView name, returnContent;
        public final ConstraintLayout selectRoot;

        /**
         * The lookups run once per holder here, so binding a reused holder to another position
         * costs no further view searches.
         */
        public ItemSelectViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_item_name);
            returnContent = itemView.findViewById(R.id.tv_item_return_content);
            selectRoot = itemView.findViewById(R.id.cl_item_select_root);
        }
    }

    /**
     * item 选项 点击
     */
    public static class ItemAddressViewHolder extends RecyclerView.ViewHolder {
        public final TextView name, returnContent;
        public final ConstraintLayout selectRoot;

        /**
         * Uses the same three ids as ItemSelectViewHolder, so it works with any layout that has
         * that id set. Being its own class still lets an adapter tell the row types apart.
         */
        public ItemAddressViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_item_name);
            returnContent = itemView.findViewById(R.id.tv_item_return_content);
            selectRoot = itemView.findViewById(R.id.cl_item_select_root);
        }
    }

    /**
     * item 选项 点击
     */
    public static class ItemContactTelViewHolder extends RecyclerView.ViewHolder {
        public final TextView name, returnContent;
        public final ConstraintLayout selectRoot;

        /**
         * Same id set again. The separate type lets an adapter tell this row kind apart with
         * instanceof when binding.
         */
        public ItemContactTelViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_item_name);
            returnContent = itemView.findViewById(R.id.tv_item_return_content);
            selectRoot = itemView.findViewById(R.id.cl_item_select_root);
        }
    }

    /**
     * item 选项 输入type
     */
    public static class ItemInputViewHolder extends RecyclerView.ViewHolder {
        public final TextView name;
        public final EditText content;

        /**
         * content is the editable field. Nothing here writes its text back to any data, so whoever
         * needs the input must read it from this field.
         */
        public ItemInputViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_item_name);
            content = itemView.findViewById(R.id.et_item_content);
        }
    }

    /**
     * item 选项 输入type
     */
    public static class ItemInput2ViewHolder extends RecyclerView.ViewHolder {
        public final TextView name;
        public final EditText content;

        /**
         * Shares its ids with ItemInputViewHolder, so only the layout inflated for it can differ.
         */
        public ItemInput2ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_item_name);
            content = itemView.findViewById(R.id.et_item_content);
        }
    }

    /**
     * item 选项 开关type
     */
    public static class ItemSwitchViewHolder extends RecyclerView.ViewHolder {
        public final TextView name;
        public final Switch switchView;

        /**
         * A reused holder keeps the previous row's switch state until the binding code sets it
         * again for the new position.
         */
        public ItemSwitchViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_item_name);
            switchView = itemView.findViewById(R.id.item_switch);
        }
    }

    /**
     * item 选项 合同type
     */
    public static class ItemContractViewHolder extends RecyclerView.ViewHolder {
        public final CheckBox checkbox;
        public final TextView contract;

        /**
         * The checkbox and the contract text are separate views, so a click on the text does not
         * toggle the box unless a listener does so.
         */
        public ItemContractViewHolder(View itemView) {
            super(itemView);
            checkbox = itemView.findViewById(R.id.checkbox);
            contract = itemView.findViewById(R.id.tv_contract);
        }
    }

    /**
     * item 选项 点击type
     */
    public static class ItemFootButtonViewHolder extends RecyclerView.ViewHolder {
        public final Button button;

        /**
         * The button is the only child kept, so all behaviour of this row depends on listeners set
         * on it.
         */
        public ItemFootButtonViewHolder(View itemView) {
            super(itemView);
            button = itemView.findViewById(R.id.btn);
        }
    }

    /**
     * item 选项 餐桌type
     */
    public static class ItemTabViewHolder extends RecyclerView.ViewHolder {
        public final ImageView logo;
        public final TextView name, des, status;
        public final ConstraintLayout rootLayout;

        /**
         * Keeps four content views plus the root cl_item_root. These ids differ from the other
         * holders', so this holder needs its own layout.
         */
        public ItemTabViewHolder(View itemView) {
            super(itemView);
            logo = itemView.findViewById(R.id.iv_table_logo);
            name = itemView.findViewById(R.id.tv_table_name);
            des = itemView.findViewById(R.id.tv_table_des);
            status = itemView.findViewById(R.id.tv_table_status);
            rootLayout = itemView.findViewById(R.id.cl_item_root);
        }
    }

}
