/*
 * Binds the activity_wallet layout to five typed view references under a CoordinatorLayout root.
 * The inflate overloads produce the tree and pass its root to bind. bind looks up each required id
 * in order and builds the instance only when every one is found; otherwise it throws a
 * NullPointerException naming the first missing id.
 */
package com.velsabex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velsabex.android.R;

public final class ActivityWalletBinding implements ViewBinding {
  /**
   * Returned by getRoot as a CoordinatorLayout, the type bind casts the given view to.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView btnWithdraw;

  @NonNull
  public final ImageView ivBack;

  /**
   * Only the reference is stored; nothing here sets an adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView rvTransactionList;

  @NonNull
  public final TextView tvBalance;

  @NonNull
  public final TextView tvBankCardCount;

  private ActivityWalletBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TextView btnWithdraw, @NonNull ImageView ivBack,
      @NonNull RecyclerView rvTransactionList, @NonNull TextView tvBalance,
      @NonNull TextView tvBankCardCount) {
    this.rootView = rootView;
    this.btnWithdraw = btnWithdraw;
    this.ivBack = ivBack;
    this.rvTransactionList = rvTransactionList;
    this.tvBalance = tvBalance;
    this.tvBankCardCount = tvBankCardCount;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWalletBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWalletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation, so the returned view is the layout's root, which bind
    // expects; the parent only supplies LayoutParams.
    View root = inflater.inflate(R.layout.activity_wallet, parent, false);
    // Needs a non-null parent when true, otherwise addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWalletBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    // id is set before each lookup, so a break reports the first missing view in this order; if
    // btn_withdraw and tv_balance are both missing, btn_withdraw is named.
    missingId: {
      id = R.id.btn_withdraw;
      TextView btnWithdraw = ViewBindings.findChildViewById(rootView, id);
      if (btnWithdraw == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.rv_transaction_list;
      RecyclerView rvTransactionList = ViewBindings.findChildViewById(rootView, id);
      if (rvTransactionList == null) {
        break missingId;
      }

      id = R.id.tv_balance;
      TextView tvBalance = ViewBindings.findChildViewById(rootView, id);
      if (tvBalance == null) {
        break missingId;
      }

      id = R.id.tv_bank_card_count;
      TextView tvBankCardCount = ViewBindings.findChildViewById(rootView, id);
      if (tvBankCardCount == null) {
        break missingId;
      }

      // All five views were found; the cast throws ClassCastException if the root is not a
      // CoordinatorLayout.
      return new ActivityWalletBinding((CoordinatorLayout) rootView, btnWithdraw, ivBack,
          rvTransactionList, tvBalance, tvBankCardCount);
    }
    // Uses the resource name so the message names the layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
