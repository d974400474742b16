package com.dalveno.generic.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dalveno.generic.util.DataUtils;
import com.dalveno.generic.util.DateUtils;
import com.dalveno.generic.util.UiHelper;

/** Appropriate methods for formatting a {@link TextView} */
public class ViewBinder {

  /**
   * Sets a view with a formatted date-time text, or a placeholder if empty
   *
   * @param textView view
   * @param text value
   */
  public static void setTranslatedText(TextView textView, String text) {
    Context context = textView.getContext();
    // The text is parsed and reformatted first, and the placeholder check applies to the formatted
    // result.
    String dateTime = DateUtils.formatParsedDateTime(text);
    String dummyText = UiHelper.orDummy(context, dateTime);
    textView.setText(dummyText);
  }

  /**
   * Sets a view with a formatted amount, or a placeholder if empty
   *
   * @param textView view
   * @param price item
   */
  public static void setPriceText(TextView textView, Double price) {
    Context context = textView.getContext();
    // The placeholder check applies to the formatted amount, not to the raw price.
    String priceText = UiHelper.formatAmount(context, price);
    priceText = UiHelper.orDummy(context, priceText);
    textView.setText(priceText);
  }

  /**
   * Sets a view with a label combined with a value
   *
   * @param textView view
   * @param label identifier
   * @param value to append
   */
  public static void setFormattedText(TextView textView, String label, String value) {
    Context context = textView.getContext();
    // Unlike the other setters, no placeholder is applied here.
    String labelText = UiHelper.formatWithValue(context, label, value);
    textView.setText(labelText);
  }

  /**
   * Sets a view with appropriate number
   *
   * @param textView view
   * @param number item
   */
  public static void setNumberText(TextView textView, Integer number) {
    Context context = textView.getContext();
    // The number is converted to text before the placeholder check.
    String text = DataUtils.intToString(number);
    String dummyText = UiHelper.orDummy(context, text);
    textView.setText(dummyText);
  }

  /**
   * Sets a view with appropriate text.
   *
   * @param textView view
   * @param text value
   */
  public static void setPlainText(TextView textView, String text) {
    Context context = textView.getContext();
    String dummyText = UiHelper.orDummy(context, text);
    textView.setText(dummyText);
  }

  /**
   * Changes visibility of a view
   *
   * @param view view
   * @param condition condition
   */
  public static void setVisibility(View view, Boolean condition) {
    // The view is shown when the condition is true, and hidden with GONE otherwise.
    view.setVisibility(DataUtils.isTrue(condition) ? View.VISIBLE : View.GONE);
  }
}
