package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.manager.RequestManagerRetriever;

import top.lormeren.imageloader.glide.GlideRequestManager;

/**
 * The app's Glide module, written by hand in place of the one Glide's annotation processor would
 * generate. Glide looks this class up by name when it starts and takes its request manager
 * factory, so every Glide.with(...) returns a GlideRequestManager.
 */
@SuppressWarnings("unused")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {

    public GeneratedAppGlideModuleImpl(Context context) {
    }

    @NonNull
    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        return GlideRequestManager::new;
    }
}
