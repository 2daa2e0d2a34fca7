/*
 * Binds the fragment_altitude layout, whose ConstraintLayout root holds text fields, image views,
 * nested ConstraintLayouts, a CardView, a Guideline, an osmdroid MapView and a CameraX
 * PreviewView. Callers get an instance from inflate or bind and then reach each view through a
 * public final field. bind resolves twenty-seven children by id in a fixed order and throws on the
 * first one missing, so no field of a returned binding is null. layoutMain is not looked up at
 * all: it is the root itself, so it and getRoot() refer to the same object.
 */
package com.ixdedor.peak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.camera.view.PreviewView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdedor.peak.R;

import org.osmdroid.views.MapView;

/**
 * Instances are immutable: every field is final and set once in the private constructor, which
 * only bind calls.
 */
public final class FragmentAltitudeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView altitude;

  @NonNull
  public final CardView altitudeCard;

  @NonNull
  public final ConstraintLayout altitudeCl;

  @NonNull
  public final ConstraintLayout bottom;

  @NonNull
  public final AppCompatImageView camera;

  @NonNull
  public final AppCompatTextView city;

  @NonNull
  public final AppCompatImageView imAltitude;

  @NonNull
  public final ImageView ivAr;

  @NonNull
  public final ImageView ivCompassPointer;

  /**
   * Not a child: bind fills this with the root view itself, so it duplicates getRoot().
   */
  @NonNull
  public final ConstraintLayout layoutMain;

  /**
   * Declared as a ConstraintLayout Guideline here, whereas the dialog bindings type their line
   * field as a plain View.
   */
  @NonNull
  public final Guideline line;

  @NonNull
  public final AppCompatTextView latitude;

  @NonNull
  public final AppCompatTextView longitude;

  @NonNull
  public final AppCompatImageView mainLocation;

  /**
   * An osmdroid MapView; the binding only holds the reference and does no map setup.
   */
  @NonNull
  public final MapView mapView;

  @NonNull
  public final AppCompatTextView numericalValue;

  @NonNull
  public final AppCompatTextView oxygenContent;

  @NonNull
  public final AppCompatTextView pressure;

  @NonNull
  public final AppCompatTextView pressureTitle;

  /**
   * A CameraX PreviewView; as with the map, starting any camera preview is left to whoever holds
   * the binding.
   */
  @NonNull
  public final PreviewView previewViewAr;

  @NonNull
  public final View statusBarCoverView;

  @NonNull
  public final AppCompatTextView tips;

  @NonNull
  public final AppCompatTextView unit;

  @NonNull
  public final View viewBgMapView;

  @NonNull
  public final ConstraintLayout weatherCl;

  @NonNull
  public final ConstraintLayout weatherCl1;

  @NonNull
  public final ConstraintLayout weatherCl2;

  @NonNull
  public final AppCompatTextView windDirection;

  /**
   * Parameters are positional and their order, with latitude before layoutMain, follows bind
   * rather than the field declarations; swapping two same-typed arguments such as weatherCl and
   * weatherCl1 would compile and silently cross the fields.
   */
  private FragmentAltitudeBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView altitude, @NonNull CardView altitudeCard,
      @NonNull ConstraintLayout altitudeCl, @NonNull ConstraintLayout bottom,
      @NonNull AppCompatImageView camera, @NonNull AppCompatTextView city,
      @NonNull AppCompatImageView imAltitude, @NonNull ImageView ivAr,
      @NonNull ImageView ivCompassPointer, @NonNull AppCompatTextView latitude,
      @NonNull ConstraintLayout layoutMain, @NonNull Guideline line,
      @NonNull AppCompatTextView longitude, @NonNull AppCompatImageView mainLocation,
      @NonNull MapView mapView, @NonNull AppCompatTextView numericalValue,
      @NonNull AppCompatTextView oxygenContent, @NonNull AppCompatTextView pressure,
      @NonNull AppCompatTextView pressureTitle, @NonNull PreviewView previewViewAr,
      @NonNull View statusBarCoverView, @NonNull AppCompatTextView tips,
      @NonNull AppCompatTextView unit, @NonNull View viewBgMapView,
      @NonNull ConstraintLayout weatherCl, @NonNull ConstraintLayout weatherCl1,
      @NonNull ConstraintLayout weatherCl2, @NonNull AppCompatTextView windDirection) {
    this.rootView = rootView;
    this.altitude = altitude;
    this.altitudeCard = altitudeCard;
    this.altitudeCl = altitudeCl;
    this.bottom = bottom;
    this.camera = camera;
    this.city = city;
    this.imAltitude = imAltitude;
    this.ivAr = ivAr;
    this.ivCompassPointer = ivCompassPointer;
    this.latitude = latitude;
    this.layoutMain = layoutMain;
    this.line = line;
    this.longitude = longitude;
    this.mainLocation = mainLocation;
    this.mapView = mapView;
    this.numericalValue = numericalValue;
    this.oxygenContent = oxygenContent;
    this.pressure = pressure;
    this.pressureTitle = pressureTitle;
    this.previewViewAr = previewViewAr;
    this.statusBarCoverView = statusBarCoverView;
    this.tips = tips;
    this.unit = unit;
    this.viewBgMapView = viewBgMapView;
    this.weatherCl = weatherCl;
    this.weatherCl1 = weatherCl1;
    this.weatherCl2 = weatherCl2;
    this.windDirection = windDirection;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // The return type is narrowed to ConstraintLayout, which the ViewBinding interface allows
    // through Java's covariant returns, so callers need no cast.
    return rootView;
  }

  @NonNull
  public static FragmentAltitudeBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, leaving the root without container layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAltitudeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only for layout parameters; addView below attaches it,
    // which requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_altitude, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind is also public, so a view inflated elsewhere can be wrapped without inflating twice; it
    // checks only ids and types, not where the view came from.
    return bind(root);
  }

  @NonNull
  public static FragmentAltitudeBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Each lookup sets id first, so on a break the throw can report exactly which view was absent;
    // checks run top to bottom and stop at the first gap, so with both tips and unit missing the
    // message names tips.
    missingId: {
      id = R.id.altitude;
      // findChildViewById is generic, so the assignment casts the found view to the declared type;
      // a view of another class under this id throws ClassCastException instead of taking the
      // missing-view path.
      AppCompatTextView altitude = ViewBindings.findChildViewById(rootView, id);
      if (altitude == null) {
        break missingId;
      }

      id = R.id.altitudeCard;
      CardView altitudeCard = ViewBindings.findChildViewById(rootView, id);
      if (altitudeCard == null) {
        break missingId;
      }

      id = R.id.altitudeCl;
      ConstraintLayout altitudeCl = ViewBindings.findChildViewById(rootView, id);
      if (altitudeCl == null) {
        break missingId;
      }

      id = R.id.bottom;
      ConstraintLayout bottom = ViewBindings.findChildViewById(rootView, id);
      if (bottom == null) {
        break missingId;
      }

      id = R.id.camera;
      AppCompatImageView camera = ViewBindings.findChildViewById(rootView, id);
      if (camera == null) {
        break missingId;
      }

      id = R.id.city;
      AppCompatTextView city = ViewBindings.findChildViewById(rootView, id);
      if (city == null) {
        break missingId;
      }

      id = R.id.im_altitude;
      AppCompatImageView imAltitude = ViewBindings.findChildViewById(rootView, id);
      if (imAltitude == null) {
        break missingId;
      }

      id = R.id.iv_ar;
      ImageView ivAr = ViewBindings.findChildViewById(rootView, id);
      if (ivAr == null) {
        break missingId;
      }

      id = R.id.iv_compass_pointer;
      ImageView ivCompassPointer = ViewBindings.findChildViewById(rootView, id);
      if (ivCompassPointer == null) {
        break missingId;
      }

      id = R.id.latitude;
      AppCompatTextView latitude = ViewBindings.findChildViewById(rootView, id);
      if (latitude == null) {
        break missingId;
      }

      // The root is cast rather than searched for; a root of another type throws
      // ClassCastException here, after the ten lookups above have succeeded.
      ConstraintLayout layoutMain = (ConstraintLayout) rootView;

      id = R.id.line;
      Guideline line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.longitude;
      AppCompatTextView longitude = ViewBindings.findChildViewById(rootView, id);
      if (longitude == null) {
        break missingId;
      }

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

      id = R.id.numericalValue;
      AppCompatTextView numericalValue = ViewBindings.findChildViewById(rootView, id);
      if (numericalValue == null) {
        break missingId;
      }

      id = R.id.oxygen_content;
      AppCompatTextView oxygenContent = ViewBindings.findChildViewById(rootView, id);
      if (oxygenContent == null) {
        break missingId;
      }

      id = R.id.pressure;
      AppCompatTextView pressure = ViewBindings.findChildViewById(rootView, id);
      if (pressure == null) {
        break missingId;
      }

      id = R.id.pressureTitle;
      AppCompatTextView pressureTitle = ViewBindings.findChildViewById(rootView, id);
      if (pressureTitle == null) {
        break missingId;
      }

      id = R.id.previewView_ar;
      PreviewView previewViewAr = ViewBindings.findChildViewById(rootView, id);
      if (previewViewAr == null) {
        break missingId;
      }

      id = R.id.statusBarCoverView;
      View statusBarCoverView = ViewBindings.findChildViewById(rootView, id);
      if (statusBarCoverView == null) {
        break missingId;
      }

      id = R.id.tips;
      AppCompatTextView tips = ViewBindings.findChildViewById(rootView, id);
      if (tips == null) {
        break missingId;
      }

      id = R.id.unit;
      AppCompatTextView unit = ViewBindings.findChildViewById(rootView, id);
      if (unit == null) {
        break missingId;
      }

      id = R.id.view_bg_map_view;
      View viewBgMapView = ViewBindings.findChildViewById(rootView, id);
      if (viewBgMapView == null) {
        break missingId;
      }

      id = R.id.weatherCl;
      ConstraintLayout weatherCl = ViewBindings.findChildViewById(rootView, id);
      if (weatherCl == null) {
        break missingId;
      }

      id = R.id.weatherCl1;
      ConstraintLayout weatherCl1 = ViewBindings.findChildViewById(rootView, id);
      if (weatherCl1 == null) {
        break missingId;
      }

      id = R.id.weatherCl2;
      ConstraintLayout weatherCl2 = ViewBindings.findChildViewById(rootView, id);
      if (weatherCl2 == null) {
        break missingId;
      }

      id = R.id.windDirection;
      AppCompatTextView windDirection = ViewBindings.findChildViewById(rootView, id);
      if (windDirection == null) {
        break missingId;
      }

      // rootView is cast a second time here; layoutMain already holds the same reference, so the
      // root field and layoutMain end up identical.
      return new FragmentAltitudeBinding((ConstraintLayout) rootView, altitude, altitudeCard,
          altitudeCl, bottom, camera, city, imAltitude, ivAr, ivCompassPointer, latitude,
          layoutMain, line, longitude, mainLocation, mapView, numericalValue, oxygenContent,
          pressure, pressureTitle, previewViewAr, statusBarCoverView, tips, unit, viewBgMapView,
          weatherCl, weatherCl1, weatherCl2, windDirection);
    }
    // getResourceName yields the full package:type/entry form, so a missing map gives a message
    // ending in id/mapView; the exception type is NullPointerException even though nothing was
    // dereferenced.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
