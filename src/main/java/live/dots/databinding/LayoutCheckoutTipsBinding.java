/*
 * Binds the checkout tips block: a tips amount input, two recycler lists for tip types and tip
 * values, a description text, and a sum row with its DotsTextView. inflate builds the views from
 * layout_checkout_tips and passes the root to bind. bind finds all seven children in order and
 * constructs the instance, or throws a NullPointerException naming the first id it could not find.
 */
package live.dots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import live.dots.R;
import live.dots.ui.common.custom.DotsTextView;
import live.dots.ui.common.custom.DotsEditText;

/**
 * View binding for R.layout.layout_checkout_tips.
 */
public final class LayoutCheckoutTipsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DotsEditText inputTips;

  @NonNull
  public final LinearLayout layoutTips;

  @NonNull
  public final TextView textTipsDescription;

  @NonNull
  public final RecyclerView tipTypesRecyclerview;

  @NonNull
  public final RecyclerView tipValuesRecyclerview;

  @NonNull
  public final LinearLayout tipsSumLayout;

  @NonNull
  public final DotsTextView textTipsSum;

  /**
   * The fields are assigned in a different order from the parameters, which has no effect. Only
   * the argument order in bind matters, and because both recycler views share one type, swapping
   * them there would still compile.
   */
  private LayoutCheckoutTipsBinding(@NonNull LinearLayout rootView, @NonNull DotsEditText inputTips,
      @NonNull LinearLayout layoutTips, @NonNull TextView textTipsDescription,
      @NonNull RecyclerView tipTypesRecyclerview, @NonNull RecyclerView tipValuesRecyclerview, @NonNull LinearLayout tipsSumLayout, @NonNull DotsTextView textTipsSum) {
    this.tipsSumLayout = tipsSumLayout;
    this.textTipsSum = textTipsSum;
    this.rootView = rootView;
    this.inputTips = inputTips;
    this.layoutTips = layoutTips;
    this.textTipsDescription = textTipsDescription;
    this.tipTypesRecyclerview = tipTypesRecyclerview;
    this.tipValuesRecyclerview = tipValuesRecyclerview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCheckoutTipsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root starts detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCheckoutTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach false plus a separate addView keeps the returned root as the inflated view. A true
    // attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_checkout_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCheckoutTipsBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break carries the failing id out. Example: if
    // tips_sum_layout is missing, the first five lookups pass and the error names tips_sum_layout;
    // text_tips_sum is not checked.
    missingId: {
      id = R.id.input_tips;
      DotsEditText inputTips = ViewBindings.findChildViewById(rootView, id);
      if (inputTips == null) {
        break missingId;
      }

      id = R.id.layout_tips;
      LinearLayout layoutTips = ViewBindings.findChildViewById(rootView, id);
      if (layoutTips == null) {
        break missingId;
      }

      id = R.id.text_tips_description;
      TextView textTipsDescription = ViewBindings.findChildViewById(rootView, id);
      if (textTipsDescription == null) {
        break missingId;
      }

      id = R.id.tip_types_recyclerview;
      RecyclerView tipTypesRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (tipTypesRecyclerview == null) {
        break missingId;
      }

      id = R.id.tip_values_recyclerview;
      RecyclerView tipValuesRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (tipValuesRecyclerview == null) {
        break missingId;
      }

      id = R.id.tips_sum_layout;
      LinearLayout tipsSumLayout = ViewBindings.findChildViewById(rootView, id);
      if (tipsSumLayout == null) {
        break missingId;
      }

      id = R.id.text_tips_sum;
      // The value is cast to DotsTextView when assigned, so a view of another type with this id
      // fails with ClassCastException instead of the missing-id path.
      DotsTextView textTipsSum = ViewBindings.findChildViewById(rootView, id);
      if (textTipsSum == null) {
        break missingId;
      }

      // Types go before values here, matching the constructor's parameter order.
      return new LayoutCheckoutTipsBinding((LinearLayout) rootView, inputTips, layoutTips,
          textTipsDescription, tipTypesRecyclerview, tipValuesRecyclerview, tipsSumLayout, textTipsSum);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
