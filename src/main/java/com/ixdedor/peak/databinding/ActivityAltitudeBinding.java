/*
 * Binds the views of the activity_altitude layout into one object. inflate inflates the layout
 * unattached, adds it to the parent only on request, and then hands the root to bind. bind looks
 * up five child views by id in a fixed order. The first one it cannot find stops the lookup and is
 * named in a NullPointerException, so the private constructor only ever receives views that were
 * found. getRoot returns the root as a ConstraintLayout.
 */
package com.ixdedor.peak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdedor.peak.R;

import org.osmdroid.views.MapView;

/**
 * Holds typed references to the views of activity_altitude. Every public field is non-null,
 * because bind throws before the constructor runs if any of these views is absent.
 */
public final class ActivityAltitudeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView mainLocation;

  @NonNull
  public final MapView mapView;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final View statusBarCoverView;

  @NonNull
  public final AppCompatTextView tvExit;

  private ActivityAltitudeBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView mainLocation, @NonNull MapView mapView,
      @NonNull ProgressBar progress, @NonNull View statusBarCoverView,
      @NonNull AppCompatTextView tvExit) {
    this.rootView = rootView;
    this.mainLocation = mainLocation;
    this.mapView = mapView;
    this.progress = progress;
    this.statusBarCoverView = statusBarCoverView;
    this.tvExit = tvExit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAltitudeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from one and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAltitudeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attach set to false and added by hand below, so when
    // attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.activity_altitude, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAltitudeBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Each failed lookup breaks out to the throw below, and only a full set of five returns. The
    // order therefore decides which id is reported: with mapView and tvExit both absent, mapView
    // is named.
    missingId: {
      id = R.id.mainLocation;
      AppCompatImageView mainLocation = ViewBindings.findChildViewById(rootView, id);
      if (mainLocation == null) {
        break missingId;
      }

      id = R.id.mapView;
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.statusBarCoverView;
      View statusBarCoverView = ViewBindings.findChildViewById(rootView, id);
      if (statusBarCoverView == null) {
        break missingId;
      }

      id = R.id.tvExit;
      AppCompatTextView tvExit = ViewBindings.findChildViewById(rootView, id);
      if (tvExit == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other root makes this cast throw
      // ClassCastException.
      return new ActivityAltitudeBinding((ConstraintLayout) rootView, mainLocation, mapView,
          progress, statusBarCoverView, tvExit);
    }
    // getResourceName gives the full name of the missing id, in the form package:type/entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
