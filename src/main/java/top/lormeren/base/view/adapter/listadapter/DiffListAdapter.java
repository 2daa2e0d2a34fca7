package top.lormeren.base.view.adapter.listadapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import top.lormeren.base.view.adapter.viewholder.BaseViewHolder;

/**
 * Works like SimpleListAdapter, but the RecyclerView gets getAdapter(), whose item count, view
 * types, creation and binding go through the item hooks below, so a subclass can add rows that are
 * not in the list. getItemCount counts the items of the submitted list only, also when a subclass
 * calls it from getAdapterItemCount.
 */
public abstract class DiffListAdapter<T> {

    private final RecyclerView.Adapter<BaseViewHolder> adapter = new RecyclerView.Adapter<BaseViewHolder>() {
        @NonNull
        @Override
        public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createItemViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
            bindItemViewHolder(holder, position);
        }

        @Override
        public int getItemCount() {
            return getAdapterItemCount();
        }

        @Override
        public int getItemViewType(int position) {
            return getAdapterItemViewType(position);
        }
    };
    private final AsyncListDiffer<T> differ;

    public DiffListAdapter(@NonNull DiffUtil.ItemCallback<T> diffCallback) {
        // List changes reach the RecyclerView at the list's positions, which stay the same with
        // rows added after the list.
        differ = new AsyncListDiffer<>(adapter, diffCallback);
    }

    /**
     * The adapter to set on the RecyclerView.
     */
    @NonNull
    public RecyclerView.Adapter<BaseViewHolder> getAdapter() {
        return adapter;
    }

    public void submitList(@Nullable List<T> list) {
        differ.submitList(list);
    }

    public T getItem(int position) {
        return differ.getCurrentList().get(position);
    }

    public int getItemCount() {
        return differ.getCurrentList().size();
    }

    /**
     * The layout of one data row.
     */
    @LayoutRes
    protected abstract int getItemLayoutId();

    protected abstract void bindItem(@NonNull BaseViewHolder holder, T item);

    public int getAdapterItemCount() {
        return getItemCount();
    }

    public int getAdapterItemViewType(int position) {
        return 0;
    }

    @NonNull
    public BaseViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(getItemLayoutId(), parent, false));
    }

    public void bindItemViewHolder(@NonNull BaseViewHolder holder, int position) {
        bindItem(holder, getItem(position));
    }

    public final void notifyItemInserted(int position) {
        adapter.notifyItemInserted(position);
    }

    public final void notifyItemRemoved(int position) {
        adapter.notifyItemRemoved(position);
    }

    public final void notifyItemChanged(int position) {
        adapter.notifyItemChanged(position);
    }
}
