/*
 * Binds the fragment_compass layout, whose root is a NestedScrollView, to eight required children
 * including the app's own DirectionMiView. The inflate overloads create the hierarchy and hand it
 * to bind, which finds each child by id. bind throws a NullPointerException naming the first
 * absent child, and otherwise returns a binding whose public final fields are all set.
 */
package com.ixdedor.peak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdedor.peak.R;
import com.ixdedor.peak.tools.widget.DirectionMiView;

public final class FragmentCompassBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot(), whose return type is narrowed to NestedScrollView.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Typed as the app's own DirectionMiView, so the view found under compassView must be that class
   * or a subclass, or bind fails with ClassCastException.
   */
  @NonNull
  public final DirectionMiView compassView;

  @NonNull
  public final AppCompatTextView gravityTv;

  @NonNull
  public final AppCompatImageView ivPageError;

  @NonNull
  public final AppCompatTextView latLngTv;

  @NonNull
  public final AppCompatTextView locationTv;

  @NonNull
  public final AppCompatTextView magneticFieldTv;

  @NonNull
  public final ConstraintLayout tipsCl;

  @NonNull
  public final AppCompatTextView tipsTv;

  private FragmentCompassBinding(@NonNull NestedScrollView rootView,
      @NonNull DirectionMiView compassView, @NonNull AppCompatTextView gravityTv,
      @NonNull AppCompatImageView ivPageError, @NonNull AppCompatTextView latLngTv,
      @NonNull AppCompatTextView locationTv, @NonNull AppCompatTextView magneticFieldTv,
      @NonNull ConstraintLayout tipsCl, @NonNull AppCompatTextView tipsTv) {
    this.rootView = rootView;
    this.compassView = compassView;
    this.gravityTv = gravityTv;
    this.ivPageError = ivPageError;
    this.latLngTv = latLngTv;
    this.locationTv = locationTv;
    this.magneticFieldTv = magneticFieldTv;
    this.tipsCl = tipsCl;
    this.tipsTv = tipsTv;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCompassBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCompassBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; addView below does the attaching and needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_compass, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCompassBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // The lookups run in the declared order and stop at the first null, so when ivPageError and
    // tipsTv are both absent only ivPageError is reported.
    missingId: {
      id = R.id.compassView;
      DirectionMiView compassView = ViewBindings.findChildViewById(rootView, id);
      if (compassView == null) {
        break missingId;
      }

      id = R.id.gravityTv;
      AppCompatTextView gravityTv = ViewBindings.findChildViewById(rootView, id);
      if (gravityTv == null) {
        break missingId;
      }

      id = R.id.ivPageError;
      AppCompatImageView ivPageError = ViewBindings.findChildViewById(rootView, id);
      if (ivPageError == null) {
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

      id = R.id.magneticFieldTv;
      AppCompatTextView magneticFieldTv = ViewBindings.findChildViewById(rootView, id);
      if (magneticFieldTv == null) {
        break missingId;
      }

      id = R.id.tipsCl;
      ConstraintLayout tipsCl = ViewBindings.findChildViewById(rootView, id);
      if (tipsCl == null) {
        break missingId;
      }

      id = R.id.tipsTv;
      AppCompatTextView tipsTv = ViewBindings.findChildViewById(rootView, id);
      if (tipsTv == null) {
        break missingId;
      }

      // The root must be a NestedScrollView; a ConstraintLayout or other root, even with every
      // child present, fails this cast.
      return new FragmentCompassBinding((NestedScrollView) rootView, compassView, gravityTv,
          ivPageError, latLngTv, locationTv, magneticFieldTv, tipsCl, tipsTv);
    }
    // id is still the last value assigned in the block, the one whose lookup returned null;
    // getResourceName turns it into the package:id/name form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
