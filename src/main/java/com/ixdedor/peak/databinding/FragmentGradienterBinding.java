/*
 * Binds the fragment_gradienter layout to typed view fields so callers skip separate id lookups.
 * Either inflate overload builds the view tree and passes its root to bind. bind resolves eight
 * child views by id, in a fixed order, and builds the binding only when every one is found.
 * Otherwise it throws a NullPointerException naming the first missing id.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdedor.peak.R;
import com.ixdedor.peak.tools.widget.LevelView;

public final class FragmentGradienterBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; because bind casts the inflated root to this type,
   * the layout's root view must be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView horizontal;

  @NonNull
  public final AppCompatTextView horizontalTv;

  @NonNull
  public final AppCompatImageView ivPageError;

  /**
   * Filled from the level_view id, so the field name and the layout id are spelled differently.
   */
  @NonNull
  public final LevelView levelView;

  @NonNull
  public final ConstraintLayout tipsCl;

  @NonNull
  public final AppCompatTextView tipsTv;

  @NonNull
  public final AppCompatTextView vertical;

  @NonNull
  public final AppCompatTextView verticalTv;

  /**
   * Private, so instances come only from bind, which passes views it has already checked for null.
   */
  private FragmentGradienterBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView horizontal, @NonNull AppCompatTextView horizontalTv,
      @NonNull AppCompatImageView ivPageError, @NonNull LevelView levelView,
      @NonNull ConstraintLayout tipsCl, @NonNull AppCompatTextView tipsTv,
      @NonNull AppCompatTextView vertical, @NonNull AppCompatTextView verticalTv) {
    this.rootView = rootView;
    this.horizontal = horizontal;
    this.horizontalTv = horizontalTv;
    this.ivPageError = ivPageError;
    this.levelView = levelView;
    this.tipsCl = tipsCl;
    this.tipsTv = tipsTv;
    this.vertical = vertical;
    this.verticalTv = verticalTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGradienterBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout params from a container and stays detached until the
    // caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGradienterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes the parent for layout params but always inflates detached, so attaching is a separate
    // step below.
    View root = inflater.inflate(R.layout.fragment_gradienter, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, so that case needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGradienterBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that could not be found.
    int id;
    missingId: {
      // Lookups run in this order, so if both tipsCl and vertical are absent, id still holds
      // tipsCl when the block is left and the error names it.
      id = R.id.horizontal;
      AppCompatTextView horizontal = ViewBindings.findChildViewById(rootView, id);
      if (horizontal == null) {
        break missingId;
      }

      id = R.id.horizontalTv;
      AppCompatTextView horizontalTv = ViewBindings.findChildViewById(rootView, id);
      if (horizontalTv == null) {
        break missingId;
      }

      id = R.id.ivPageError;
      AppCompatImageView ivPageError = ViewBindings.findChildViewById(rootView, id);
      if (ivPageError == null) {
        break missingId;
      }

      id = R.id.level_view;
      LevelView levelView = ViewBindings.findChildViewById(rootView, id);
      if (levelView == null) {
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

      id = R.id.vertical;
      AppCompatTextView vertical = ViewBindings.findChildViewById(rootView, id);
      if (vertical == null) {
        break missingId;
      }

      id = R.id.verticalTv;
      AppCompatTextView verticalTv = ViewBindings.findChildViewById(rootView, id);
      if (verticalTv == null) {
        break missingId;
      }

      // Reached only after all eight lookups returned views; a root that is not a ConstraintLayout
      // fails this cast with ClassCastException.
      return new FragmentGradienterBinding((ConstraintLayout) rootView, horizontal, horizontalTv,
          ivPageError, levelView, tipsCl, tipsTv, vertical, verticalTv);
    }
    // Converts the int id left by the failed lookup into its resource name, so the message reads
    // as a named entry rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
