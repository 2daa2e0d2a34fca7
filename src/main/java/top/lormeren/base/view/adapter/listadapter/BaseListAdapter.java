/*
 * Adds one extra row after all data items that shows the current network status, but only while
 * that status is neither null nor SUCCESS. The row count, view type, holder creation and binding
 * all read the same status field, so they agree on whether the extra row exists and where it sits.
 * setNetworkStatus compares whether the row was shown before and after an update, then sends the
 * matching insert, remove or change notification.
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

public abstract class BaseListAdapter<T> extends SimpleListAdapter<T> {

    /**
     * Reserved view type for the status row. Every data row reports dataViewType and reaches the
     * superclass's creation and binding with that value.
     */
    private static final int networkStateViewType = -1945;
    private static final int dataViewType = -2423;
    private final ActionCallback<?> retryAction;

    private NetworkStatus networkStatus;

    public BaseListAdapter(@NonNull ActionCallback<?> retryAction, @NonNull DiffUtil.ItemCallback<T> diffCallback) {
        super(diffCallback);
        this.retryAction = retryAction;
    }

    private boolean shouldShowNetworkState() {
        return networkStatus != null && networkStatus != NetworkStatus.SUCCESS;
    }

    private void onRetryClick(View view) {
        retryAction.invoke();
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        if (this.getItemViewType(position) == networkStateViewType) {
            ((NetworkStateViewHolder) holder).bind(networkStatus, this::onRetryClick);
        } else {
            super.onBindViewHolder(holder, position);
        }
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == networkStateViewType) {
            return new NetworkStateViewHolder(
                    LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.scaffold_network_state, parent, false));
        } else {
            return super.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    public int getItemCount() {
        // For example, 5 data items with a non-SUCCESS status give 6 rows.
        return super.getItemCount() + (shouldShowNetworkState() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Only the final position can be the status row: with 5 data items and the row shown,
        // position 5 gets networkStateViewType.
        if (shouldShowNetworkState() && position == getItemCount() - 1) {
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
                // The row sat just past the data, so its index equals the data count. This branch
                // covers a change to SUCCESS or null.
                notifyItemRemoved(super.getItemCount());
            } else {
                notifyItemInserted(super.getItemCount());
            }
        } else if (newExtraRow && previousStatus != status) {
            // The row stays but its status differs, so it is rebound in place. Repeating the same
            // status sends no notification at all.
            notifyItemChanged(getItemCount() - 1);
        }
    }

}
