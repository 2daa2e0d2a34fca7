package top.lormeren.base.view.adapter.listadapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;

import top.lormeren.base.view.adapter.viewholder.BaseViewHolder;

/**
 * A ListAdapter whose rows are inflated from one layout and bound from one item each.
 * getItemCount counts the items of the submitted list.
 */
public abstract class SimpleListAdapter<T> extends ListAdapter<T, BaseViewHolder> {

    public SimpleListAdapter(@NonNull DiffUtil.ItemCallback<T> diffCallback) {
        super(diffCallback);
    }

    /**
     * The layout of one data row.
     */
    @LayoutRes
    protected abstract int getItemLayoutId();

    protected abstract void bindItem(@NonNull BaseViewHolder holder, T item);

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(getItemLayoutId(), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        bindItem(holder, getItem(position));
    }
}
