/*
 * Binds the fragment_tools layout to five typed view fields, including a ViewPager2. inflate
 * creates the view tree and, if asked, attaches it to a parent before passing the root to bind.
 * bind looks up each id in a fixed order and constructs the binding only when all five views
 * exist. Otherwise it throws a NullPointerException naming the first missing id.
 */
package com.ixdedor.peak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.ixdedor.peak.R;

public final class FragmentToolsBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the root to ConstraintLayout, so the layout's root view must
   * be of that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout chooseView;

  @NonNull
  public final AppCompatTextView compass;

  @NonNull
  public final AppCompatTextView gradient;

  /**
   * Declared as plain View, so only the base View API is available through this field.
   */
  @NonNull
  public final View statusBarCoverView;

  @NonNull
  public final ViewPager2 toolViewPager;

  /**
   * Private, so bind is the only way to build an instance, and it passes only views it has
   * confirmed are present.
   */
  private FragmentToolsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout chooseView, @NonNull AppCompatTextView compass,
      @NonNull AppCompatTextView gradient, @NonNull View statusBarCoverView,
      @NonNull ViewPager2 toolViewPager) {
    this.rootView = rootView;
    this.chooseView = chooseView;
    this.compass = compass;
    this.gradient = gradient;
    this.statusBarCoverView = statusBarCoverView;
    this.toolViewPager = toolViewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentToolsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentToolsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached while still using the parent for layout params; attaching is done
    // afterwards as a separate step.
    View root = inflater.inflate(R.layout.fragment_tools, parent, false);
    if (attachToParent) {
      // Only runs when attachToParent is true, so that case needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentToolsBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that could not be found.
    int id;
    missingId: {
      // Lookup order decides which id the error names: if chooseView and toolViewPager are both
      // absent, chooseView is reported.
      id = R.id.chooseView;
      ConstraintLayout chooseView = ViewBindings.findChildViewById(rootView, id);
      if (chooseView == null) {
        break missingId;
      }

      id = R.id.compass;
      AppCompatTextView compass = ViewBindings.findChildViewById(rootView, id);
      if (compass == null) {
        break missingId;
      }

      id = R.id.gradient;
      AppCompatTextView gradient = ViewBindings.findChildViewById(rootView, id);
      if (gradient == null) {
        break missingId;
      }

      id = R.id.statusBarCoverView;
      View statusBarCoverView = ViewBindings.findChildViewById(rootView, id);
      if (statusBarCoverView == null) {
        break missingId;
      }

      id = R.id.toolViewPager;
      ViewPager2 toolViewPager = ViewBindings.findChildViewById(rootView, id);
      if (toolViewPager == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed; the cast fails with ClassCastException for a
      // root of another type.
      return new FragmentToolsBinding((ConstraintLayout) rootView, chooseView, compass, gradient,
          statusBarCoverView, toolViewPager);
    }
    // Turns the int id of the failed lookup into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
