/*
 * Connects the activity_location_search layout to twelve typed view fields: a search EditText, a
 * ProgressBar, two RecyclerViews, and the cards and containers around them. Either inflate
 * overload builds the tree with LayoutInflater and hands it to bind. bind checks each ID under the
 * root before calling the private constructor, and getRoot returns the top ConstraintLayout. The
 * fields are final and never reassigned, so one binding stays tied to one view tree. Binding stops
 * with an exception at the first absent ID.
 */
package com.velsabex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velsabex.android.R;

public final class ActivityLocationSearchBinding implements ViewBinding {
  /**
   * bind casts the root to ConstraintLayout, so the layout's top element must be that type or a
   * subclass.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final ImageView btnClear;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final LinearLayout historyCard;

  @NonNull
  public final ImageView ivDot;

  @NonNull
  public final LinearLayout noResultsContainer;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final LinearLayout resultsCard;

  /**
   * rv_search_history and rv_search_results must both be in the tree for bind to succeed, whatever
   * their visibility.
   */
  @NonNull
  public final RecyclerView rvSearchHistory;

  @NonNull
  public final RecyclerView rvSearchResults;

  @NonNull
  public final LinearLayout searchHistoryContainer;

  /**
   * toolbar is bound as a plain LinearLayout, not a Toolbar widget, so it cannot be passed where a
   * Toolbar type is required.
   */
  @NonNull
  public final LinearLayout toolbar;

  /**
   * Only bind calls this, after its null checks, so no field can be null.
   */
  private ActivityLocationSearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnBack, @NonNull ImageView btnClear, @NonNull EditText etSearch,
      @NonNull LinearLayout historyCard, @NonNull ImageView ivDot,
      @NonNull LinearLayout noResultsContainer, @NonNull ProgressBar progressBar,
      @NonNull LinearLayout resultsCard, @NonNull RecyclerView rvSearchHistory,
      @NonNull RecyclerView rvSearchResults, @NonNull LinearLayout searchHistoryContainer,
      @NonNull LinearLayout toolbar) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnClear = btnClear;
    this.etSearch = etSearch;
    this.historyCard = historyCard;
    this.ivDot = ivDot;
    this.noResultsContainer = noResultsContainer;
    this.progressBar = progressBar;
    this.resultsCard = resultsCard;
    this.rvSearchHistory = rvSearchHistory;
    this.rvSearchResults = rvSearchResults;
    this.searchHistoryContainer = searchHistoryContainer;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLocationSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLocationSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and attaching afterwards keeps root as the layout's own top view, which
    // bind and getRoot depend on.
    View root = inflater.inflate(R.layout.activity_location_search, parent, false);
    // When true, parent must be non-null because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also usable on a tree not created by inflate, as long as it carries these IDs with matching
   * types.
   */
  @NonNull
  public static ActivityLocationSearchBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one breaks out to report its ID.
    int id;
    missingId: {
      // For example, if et_search is missing, the first two lookups succeed, id is R.id.et_search
      // at the break, and the error names et_search.
      id = R.id.btn_back;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_clear;
      ImageView btnClear = ViewBindings.findChildViewById(rootView, id);
      if (btnClear == null) {
        break missingId;
      }

      id = R.id.et_search;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.history_card;
      LinearLayout historyCard = ViewBindings.findChildViewById(rootView, id);
      if (historyCard == null) {
        break missingId;
      }

      id = R.id.iv_dot;
      ImageView ivDot = ViewBindings.findChildViewById(rootView, id);
      if (ivDot == null) {
        break missingId;
      }

      id = R.id.no_results_container;
      LinearLayout noResultsContainer = ViewBindings.findChildViewById(rootView, id);
      if (noResultsContainer == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.results_card;
      LinearLayout resultsCard = ViewBindings.findChildViewById(rootView, id);
      if (resultsCard == null) {
        break missingId;
      }

      id = R.id.rv_search_history;
      RecyclerView rvSearchHistory = ViewBindings.findChildViewById(rootView, id);
      if (rvSearchHistory == null) {
        break missingId;
      }

      id = R.id.rv_search_results;
      RecyclerView rvSearchResults = ViewBindings.findChildViewById(rootView, id);
      if (rvSearchResults == null) {
        break missingId;
      }

      id = R.id.search_history_container;
      LinearLayout searchHistoryContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchHistoryContainer == null) {
        break missingId;
      }

      id = R.id.toolbar;
      LinearLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast only after all twelve children are found, so a missing child is reported
      // before a wrong root type.
      return new ActivityLocationSearchBinding((ConstraintLayout) rootView, btnBack, btnClear,
          etSearch, historyCard, ivDot, noResultsContainer, progressBar, resultsCard,
          rvSearchHistory, rvSearchResults, searchHistoryContainer, toolbar);
    }
    // Turns the integer ID back into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning null, so the caller never gets a half-filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
