/*
 * Inflates activity_water_mark_camera and checks that its ten child views exist: the camera
 * preview, the shutter, flip and back images, the progress bar, and the four text views inside or
 * beside the mark layout. Both inflate overloads end in bind, which looks the views up one by one
 * in a fixed order and, at the first one missing, stops and throws naming it. Only bind calls the
 * private constructor, so an instance always holds all ten views.
 */
package com.ixdedor.peak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdedor.peak.R;

/**
 * Holds typed references to the views of activity_water_mark_camera. Every public field is
 * non-null, because bind throws before the constructor runs if any of these views is absent.
 */
public final class ActivityWaterMarkCameraBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView altitudeTv;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatImageView ivFlip;

  @NonNull
  public final AppCompatImageView ivPhotograph;

  @NonNull
  public final AppCompatTextView latLngTv;

  @NonNull
  public final AppCompatTextView locationTv;

  @NonNull
  public final LinearLayout markView;

  @NonNull
  public final AppCompatTextView pressureTv;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final PreviewView pvCamera;

  /**
   * Takes the views already checked by bind; it does no lookups of its own.
   */
  private ActivityWaterMarkCameraBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView altitudeTv, @NonNull AppCompatImageView ivBack,
      @NonNull AppCompatImageView ivFlip, @NonNull AppCompatImageView ivPhotograph,
      @NonNull AppCompatTextView latLngTv, @NonNull AppCompatTextView locationTv,
      @NonNull LinearLayout markView, @NonNull AppCompatTextView pressureTv,
      @NonNull ProgressBar progress, @NonNull PreviewView pvCamera) {
    this.rootView = rootView;
    this.altitudeTv = altitudeTv;
    this.ivBack = ivBack;
    this.ivFlip = ivFlip;
    this.ivPhotograph = ivPhotograph;
    this.latLngTv = latLngTv;
    this.locationTv = locationTv;
    this.markView = markView;
    this.pressureTv = pressureTv;
    this.progress = progress;
    this.pvCamera = pvCamera;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWaterMarkCameraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWaterMarkCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent shapes only the root's layout params; attaching is done by hand below, so
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_water_mark_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWaterMarkCameraBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Any break jumps past the return to the throw below; falling out of the block any other way
    // is impossible, since it ends in a return.
    missingId: {
      // The lookups run in the order of the constructor's parameters, which is also the order a
      // missing view is reported in.
      id = R.id.altitudeTv;
      AppCompatTextView altitudeTv = ViewBindings.findChildViewById(rootView, id);
      if (altitudeTv == null) {
        break missingId;
      }

      id = R.id.ivBack;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivFlip;
      AppCompatImageView ivFlip = ViewBindings.findChildViewById(rootView, id);
      if (ivFlip == null) {
        break missingId;
      }

      id = R.id.ivPhotograph;
      AppCompatImageView ivPhotograph = ViewBindings.findChildViewById(rootView, id);
      if (ivPhotograph == null) {
        break missingId;
      }

      id = R.id.latLngTv;
      AppCompatTextView latLngTv = ViewBindings.findChildViewById(rootView, id);
      if (latLngTv == null) {
        break missingId;
      }

      id = R.id.locationTv;
      AppCompatTextView locationTv = ViewBindings.findChildViewById(rootView, id);
      if (locationTv == null) {
        break missingId;
      }

      // A LinearLayout is required here; a view of another type under this id would fail the
      // assignment with ClassCastException rather than reach the throw below.
      id = R.id.markView;
      LinearLayout markView = ViewBindings.findChildViewById(rootView, id);
      if (markView == null) {
        break missingId;
      }

      id = R.id.pressureTv;
      AppCompatTextView pressureTv = ViewBindings.findChildViewById(rootView, id);
      if (pressureTv == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // The last lookup: only when it succeeds does control reach the return.
      id = R.id.pvCamera;
      PreviewView pvCamera = ViewBindings.findChildViewById(rootView, id);
      if (pvCamera == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or the cast throws ClassCastException.
      return new ActivityWaterMarkCameraBinding((ConstraintLayout) rootView, altitudeTv, ivBack,
          ivFlip, ivPhotograph, latLngTv, locationTv, markView, pressureTv, progress, pvCamera);
    }
    // If markView is absent, the first six lookups succeed, id is left at R.id.markView and the
    // message names markView; pressureTv, progress and pvCamera are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
