/*
 * Binds the fragment_mine layout to fourteen typed view fields: four ConstraintLayout sections, a
 * Toolbar, a plain View and eight text views. inflate builds the view tree, optionally attaches it
 * to a parent, and hands the root to bind. bind looks up each id in a fixed order and returns a
 * binding only when every view is present. The first id that cannot be found stops the lookups and
 * becomes the text of a NullPointerException.
 */
package com.ixdedor.peak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdedor.peak.R;

public final class FragmentMineBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the root it receives to ConstraintLayout, so that cast fails
   * for a layout whose root is another type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout altitudeUnits;

  @NonNull
  public final ConstraintLayout coordinateUnits;

  /**
   * Filled from the item_about_us id, so the field name and the layout id are spelled differently.
   */
  @NonNull
  public final AppCompatTextView itemAboutUs;

  @NonNull
  public final ConstraintLayout pressureUnits;

  /**
   * Typed only as View, so callers get the base View API and no widget-specific methods.
   */
  @NonNull
  public final View statusBarCoverView;

  /**
   * An androidx.appcompat Toolbar, which is distinct from the platform android.widget.Toolbar
   * class.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AppCompatTextView unitsAtm;

  @NonNull
  public final AppCompatTextView unitsDo;

  @NonNull
  public final AppCompatTextView unitsFloat;

  @NonNull
  public final AppCompatTextView unitsFoot;

  @NonNull
  public final AppCompatTextView unitsKpa;

  @NonNull
  public final AppCompatTextView unitsMbar;

  @NonNull
  public final AppCompatTextView unitsMetre;

  @NonNull
  public final AppCompatTextView unitsMmHg;

  /**
   * Private, so the only way to obtain an instance is bind, which supplies every view only after
   * checking it is non-null.
   */
  private FragmentMineBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout altitudeUnits, @NonNull ConstraintLayout coordinateUnits,
      @NonNull AppCompatTextView itemAboutUs, @NonNull ConstraintLayout pressureUnits,
      @NonNull View statusBarCoverView, @NonNull Toolbar toolbar,
      @NonNull AppCompatTextView unitsAtm, @NonNull AppCompatTextView unitsDo,
      @NonNull AppCompatTextView unitsFloat, @NonNull AppCompatTextView unitsFoot,
      @NonNull AppCompatTextView unitsKpa, @NonNull AppCompatTextView unitsMbar,
      @NonNull AppCompatTextView unitsMetre, @NonNull AppCompatTextView unitsMmHg) {
    this.rootView = rootView;
    this.altitudeUnits = altitudeUnits;
    this.coordinateUnits = coordinateUnits;
    this.itemAboutUs = itemAboutUs;
    this.pressureUnits = pressureUnits;
    this.statusBarCoverView = statusBarCoverView;
    this.toolbar = toolbar;
    this.unitsAtm = unitsAtm;
    this.unitsDo = unitsDo;
    this.unitsFloat = unitsFloat;
    this.unitsFoot = unitsFoot;
    this.unitsKpa = unitsKpa;
    this.unitsMbar = unitsMbar;
    this.unitsMetre = unitsMetre;
    this.unitsMmHg = unitsMmHg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a detached inflation with no parent; the caller is responsible for adding
    // getRoot to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false even when attachToParent is true, so the parent supplies layout
    // params while the add happens below as its own step.
    View root = inflater.inflate(R.layout.fragment_mine, parent, false);
    if (attachToParent) {
      // Reached only for attachToParent true, so a null parent is not allowed in that case.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMineBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that could not be found.
    int id;
    missingId: {
      // The first lookup; each later one runs only if all earlier ones succeeded.
      id = R.id.altitudeUnits;
      ConstraintLayout altitudeUnits = ViewBindings.findChildViewById(rootView, id);
      if (altitudeUnits == null) {
        break missingId;
      }

      id = R.id.coordinateUnits;
      ConstraintLayout coordinateUnits = ViewBindings.findChildViewById(rootView, id);
      if (coordinateUnits == null) {
        break missingId;
      }

      id = R.id.item_about_us;
      AppCompatTextView itemAboutUs = ViewBindings.findChildViewById(rootView, id);
      if (itemAboutUs == null) {
        break missingId;
      }

      id = R.id.pressureUnits;
      ConstraintLayout pressureUnits = ViewBindings.findChildViewById(rootView, id);
      if (pressureUnits == null) {
        break missingId;
      }

      id = R.id.statusBarCoverView;
      View statusBarCoverView = ViewBindings.findChildViewById(rootView, id);
      if (statusBarCoverView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.unitsAtm;
      AppCompatTextView unitsAtm = ViewBindings.findChildViewById(rootView, id);
      if (unitsAtm == null) {
        break missingId;
      }

      id = R.id.unitsDo;
      AppCompatTextView unitsDo = ViewBindings.findChildViewById(rootView, id);
      if (unitsDo == null) {
        break missingId;
      }

      id = R.id.unitsFloat;
      AppCompatTextView unitsFloat = ViewBindings.findChildViewById(rootView, id);
      if (unitsFloat == null) {
        break missingId;
      }

      // For example, if unitsFoot is absent the block is left here with id set to R.id.unitsFoot,
      // and the lookups for unitsKpa through unitsMmHg never run.
      id = R.id.unitsFoot;
      AppCompatTextView unitsFoot = ViewBindings.findChildViewById(rootView, id);
      if (unitsFoot == null) {
        break missingId;
      }

      id = R.id.unitsKpa;
      AppCompatTextView unitsKpa = ViewBindings.findChildViewById(rootView, id);
      if (unitsKpa == null) {
        break missingId;
      }

      id = R.id.unitsMbar;
      AppCompatTextView unitsMbar = ViewBindings.findChildViewById(rootView, id);
      if (unitsMbar == null) {
        break missingId;
      }

      id = R.id.unitsMetre;
      AppCompatTextView unitsMetre = ViewBindings.findChildViewById(rootView, id);
      if (unitsMetre == null) {
        break missingId;
      }

      id = R.id.unitsMmHg;
      AppCompatTextView unitsMmHg = ViewBindings.findChildViewById(rootView, id);
      if (unitsMmHg == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups returned views; the arguments follow the
      // constructor's parameter order, so reordering either one mixes up same-typed fields.
      return new FragmentMineBinding((ConstraintLayout) rootView, altitudeUnits, coordinateUnits,
          itemAboutUs, pressureUnits, statusBarCoverView, toolbar, unitsAtm, unitsDo, unitsFloat,
          unitsFoot, unitsKpa, unitsMbar, unitsMetre, unitsMmHg);
    }
    // Resolves the int id of the failed lookup to its resource name so the exception message
    // identifies the view by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
