/*
 * Shows the row according to the status: LOADING shows only the progress bar, FAILED shows only
 * the retry view, and SUCCESS hides both. A recycled holder may be bound many times, and each call
 * sets both visibilities and replaces the retry listener, so nothing from an earlier status is
 * left behind.
 */
package top.lormeren.base.view.adapter.viewholder;

import android.view.View;

import androidx.annotation.NonNull;

import top.lormeren.R;
import top.lormeren.base.model.entity.NetworkStatus;

/**
 * The trailing state row of a list: a progress bar while loading, a retry view after a failure.
 */
public class NetworkStateViewHolder extends BaseViewHolder {

    private final View progressBar;
    private final View retryView;

    public NetworkStateViewHolder(@NonNull View itemView) {
        super(itemView);
        progressBar = itemView.findViewById(R.id.network_state_progress);
        retryView = itemView.findViewById(R.id.network_state_retry);
    }

    public void bind(@NonNull NetworkStatus status, @NonNull View.OnClickListener onRetry) {
        progressBar.setVisibility(status == NetworkStatus.LOADING ? View.VISIBLE : View.GONE);
        retryView.setVisibility(status == NetworkStatus.FAILED ? View.VISIBLE : View.GONE);
        retryView.setOnClickListener(onRetry);
    }
}
