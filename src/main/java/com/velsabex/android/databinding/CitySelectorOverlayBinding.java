/*
 * Turns the city_selector_overlay layout into one object holding typed references to its
 * LinearLayout root and twelve child views: nine Buttons, an EditText, a GridLayout and a
 * LinearLayout. Both inflate overloads end in bind, which is also the entry point for a view tree
 * inflated elsewhere. Because every instance comes from bind, no field is ever null. The lookups
 * happen once, up front, and callers then read the public final fields instead of searching the
 * tree again. A missing child, or a root of another type, makes construction fail instead of
 * yielding a partial binding.
 */
package com.velsabex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velsabex.android.R;

public final class CitySelectorOverlayBinding implements ViewBinding {

  /**
   * Kept private and exposed through getRoot. It is the same view that was passed to bind, cast to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCityAll;

  @NonNull
  public final Button btnCityDongguan;

  @NonNull
  public final Button btnCityFoShan;

  @NonNull
  public final Button btnCityGuangzhou;

  @NonNull
  public final Button btnCityHuizhou;

  @NonNull
  public final Button btnCityJiangmen;

  @NonNull
  public final Button btnCityZhanjiang;

  @NonNull
  public final Button btnCityZhongshan;

  @NonNull
  public final Button btnCityZhuhai;

  @NonNull
  public final EditText etSearchCity;

  @NonNull
  public final GridLayout gridRecommendCities;

  @NonNull
  public final LinearLayout listCitiesByAlpha;

  /**
   * Private, so the only way to build an instance is through bind, after every lookup has
   * succeeded.
   */
  private CitySelectorOverlayBinding(@NonNull LinearLayout rootView, @NonNull Button btnCityAll,
      @NonNull Button btnCityDongguan, @NonNull Button btnCityFoShan,
      @NonNull Button btnCityGuangzhou, @NonNull Button btnCityHuizhou,
      @NonNull Button btnCityJiangmen, @NonNull Button btnCityZhanjiang,
      @NonNull Button btnCityZhongshan, @NonNull Button btnCityZhuhai, @NonNull EditText etSearchCity,
      @NonNull GridLayout gridRecommendCities, @NonNull LinearLayout listCitiesByAlpha) {
    this.rootView = rootView;
    this.btnCityAll = btnCityAll;
    this.btnCityDongguan = btnCityDongguan;
    this.btnCityFoShan = btnCityFoShan;
    this.btnCityGuangzhou = btnCityGuangzhou;
    this.btnCityHuizhou = btnCityHuizhou;
    this.btnCityJiangmen = btnCityJiangmen;
    this.btnCityZhanjiang = btnCityZhanjiang;
    this.btnCityZhongshan = btnCityZhongshan;
    this.btnCityZhuhai = btnCityZhuhai;
    this.etSearchCity = etSearchCity;
    this.gridRecommendCities = gridRecommendCities;
    this.listCitiesByAlpha = listCitiesByAlpha;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root's layout parameters from the XML are not resolved
   * against any container. Use the three-argument form when the eventual parent is known.
   */
  @NonNull
  public static CitySelectorOverlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent goes to the inflater only so it can build fitting layout parameters, and the
   * inflater is always told not to attach. Attaching is done here with addView after inflation, so
   * attachToParent set to true needs a non-null parent.
   */
  @NonNull
  public static CitySelectorOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.city_selector_overlay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the children in the order they are listed, so when several are absent only the first in
   * that order is reported. The root is cast to LinearLayout, which throws ClassCastException for
   * any other root type.
   */
  @NonNull
  public static CitySelectorOverlayBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // For example, if btn_city_all is found but btn_city_dongguan is not, id still holds
      // R.id.btn_city_dongguan at the break, and the exception names that entry.
      id = R.id.btn_city_all;
      Button btnCityAll = ViewBindings.findChildViewById(rootView, id);
      if (btnCityAll == null) {
        break missingId;
      }

      id = R.id.btn_city_dongguan;
      Button btnCityDongguan = ViewBindings.findChildViewById(rootView, id);
      if (btnCityDongguan == null) {
        break missingId;
      }

      id = R.id.btn_city_fo_shan;
      Button btnCityFoShan = ViewBindings.findChildViewById(rootView, id);
      if (btnCityFoShan == null) {
        break missingId;
      }

      id = R.id.btn_city_guangzhou;
      Button btnCityGuangzhou = ViewBindings.findChildViewById(rootView, id);
      if (btnCityGuangzhou == null) {
        break missingId;
      }

      id = R.id.btn_city_huizhou;
      Button btnCityHuizhou = ViewBindings.findChildViewById(rootView, id);
      if (btnCityHuizhou == null) {
        break missingId;
      }

      id = R.id.btn_city_jiangmen;
      Button btnCityJiangmen = ViewBindings.findChildViewById(rootView, id);
      if (btnCityJiangmen == null) {
        break missingId;
      }

      id = R.id.btn_city_zhanjiang;
      Button btnCityZhanjiang = ViewBindings.findChildViewById(rootView, id);
      if (btnCityZhanjiang == null) {
        break missingId;
      }

      id = R.id.btn_city_zhongshan;
      Button btnCityZhongshan = ViewBindings.findChildViewById(rootView, id);
      if (btnCityZhongshan == null) {
        break missingId;
      }

      id = R.id.btn_city_zhuhai;
      Button btnCityZhuhai = ViewBindings.findChildViewById(rootView, id);
      if (btnCityZhuhai == null) {
        break missingId;
      }

      id = R.id.et_search_city;
      EditText etSearchCity = ViewBindings.findChildViewById(rootView, id);
      if (etSearchCity == null) {
        break missingId;
      }

      id = R.id.grid_recommend_cities;
      GridLayout gridRecommendCities = ViewBindings.findChildViewById(rootView, id);
      if (gridRecommendCities == null) {
        break missingId;
      }

      id = R.id.list_cities_by_alpha;
      LinearLayout listCitiesByAlpha = ViewBindings.findChildViewById(rootView, id);
      if (listCitiesByAlpha == null) {
        break missingId;
      }

      return new CitySelectorOverlayBinding((LinearLayout) rootView, btnCityAll, btnCityDongguan,
          btnCityFoShan, btnCityGuangzhou, btnCityHuizhou, btnCityJiangmen, btnCityZhanjiang,
          btnCityZhongshan, btnCityZhuhai, etSearchCity, gridRecommendCities, listCitiesByAlpha);
    }
    // getResourceName gives the package:type/entry form of the id, so the message names the
    // missing view rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
