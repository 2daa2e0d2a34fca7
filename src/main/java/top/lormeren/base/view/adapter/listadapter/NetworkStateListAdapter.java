/*
 * Carries the same trailing network-status row as BaseListAdapter, but through DiffListAdapter's
 * bindItemViewHolder and createItemViewHolder hooks rather than RecyclerView's own binding
 * methods. The row count and view type are exposed as getAdapterItemCount and
 * getAdapterItemViewType. They add one status row after the data whenever the status is non-null
 * and not SUCCESS. setNetworkStatus sends the insert, remove or change notification that matches
 * how the row's presence shifted.
 */
package top.lormeren.base.view.adapter.listadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import callback.ActionCallback;

import top.lormeren.R;
import top.lormeren.base.model.entity.NetworkStatus;
import top.lormeren.base.view.adapter.viewholder.BaseViewHolder;
import top.lormeren.base.view.adapter.viewholder.NetworkStateViewHolder;

public abstract class NetworkStateListAdapter<T> extends DiffListAdapter<T> {

    private static final int networkStateViewType = -1945;
    private static final int dataViewType = -2423;
    private final ActionCallback<?> retryAction;

    private NetworkStatus networkStatus;

    public NetworkStateListAdapter(@NonNull ActionCallback<?> retryAction, @NonNull DiffUtil.ItemCallback<T> diffCallback) {
        super(diffCallback);
        this.retryAction = retryAction;
    }

    /**
     * A null status, as before the first setNetworkStatus call, hides the row just like SUCCESS
     * does.
     */
    private boolean shouldShowNetworkState() {
        return networkStatus != null && networkStatus != NetworkStatus.SUCCESS;
    }

    private void onRetryClick(View view) {
        retryAction.invoke();
    }

    @Override
    public void bindItemViewHolder(@NonNull BaseViewHolder holder, int position) {
        // The holder is cast to NetworkStateViewHolder only when the row is shown and the position
        // is the last one. That is the same case in which createItemViewHolder builds that holder
        // type.
        if (this.getAdapterItemViewType(position) == networkStateViewType) {
            ((NetworkStateViewHolder) holder).bind(networkStatus, this::onRetryClick);
        } else {
            super.bindItemViewHolder(holder, position);
        }
    }

    @NonNull
    @Override
    public BaseViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == networkStateViewType) {
            return new NetworkStateViewHolder(
                    LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.scaffold_network_state, parent, false));
        } else {
            return super.createItemViewHolder(parent, viewType);
        }
    }

    public int getAdapterItemCount() {
        // super.getItemCount() is the data count. With 3 items and a non-SUCCESS status, this
        // returns 4 and the status row is at position 3.
        return super.getItemCount() + (shouldShowNetworkState() ? 1 : 0);
    }

    public int getAdapterItemViewType(int position) {
        if (shouldShowNetworkState() && position == getAdapterItemCount() - 1) {
            return networkStateViewType;
        }
        return dataViewType;
    }

    public void setNetworkStatus(NetworkStatus status) {
        NetworkStatus previousStatus = this.networkStatus;
        boolean previousExtraRow = shouldShowNetworkState();
        this.networkStatus = status;
        boolean newExtraRow = shouldShowNetworkState();
        if (previousExtraRow != newExtraRow) {
            if (previousExtraRow) {
                // The removed row sat at the index just past the data, which is
                // super.getItemCount().
                notifyItemRemoved(super.getItemCount());
            } else {
                notifyItemInserted(super.getItemCount());
            }
        } else if (newExtraRow && previousStatus != status) {
            // The row is present both before and after, but its status changed, so only the last
            // position is rebound.
            notifyItemChanged(getAdapterItemCount() - 1);
        }
    }

}
