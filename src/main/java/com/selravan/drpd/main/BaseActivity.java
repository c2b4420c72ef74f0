/*
 * Base activity for screens such as ActivityInfoActivity: it gives the action bar a shared
 * background and offers several ways to replace its content with a custom header view. Each of the
 * five header methods sets a full-size, centred custom view, turns on only DISPLAY_SHOW_CUSTOM,
 * and hides the home and title. Each wraps its work in a try block, so a missing action bar or a
 * layout without the expected ids only prints a stack trace. isStrangePhone checks the running
 * device against a fixed list of device codes.
 */
package com.selravan.drpd.main;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alivc.player.VcPlayerLog;
import com.selravan.drpd.R;

public class BaseActivity extends AppCompatActivity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Only when the theme supplies an action bar; without one, the background is skipped.
    if (this.getSupportActionBar() != null) {
      this.getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.header_bg));
    }
  }


  /**
   * Has no try block or null check, so the activity must have an action bar before calling this.
   */
  protected void showBack() {
    this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    this.getSupportActionBar().setElevation(0);
  }

  /**
   * A null backListener is replaced with one that finishes the activity; ActivityInfoActivity
   * relies on this by passing null.
   */
  protected void setNormalHeader(String title, View.OnClickListener backListener) {
    try {
      View.OnClickListener onClickListener = backListener;
      if (onClickListener == null) {
        onClickListener = new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            BaseActivity.this.finish();
          }
        };
      }
      ActionBar actionBar = getSupportActionBar();
      ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(
          ActionBar.LayoutParams.MATCH_PARENT,
          ActionBar.LayoutParams.MATCH_PARENT,
          Gravity.CENTER);
      LayoutInflater inflater = LayoutInflater.from(this);
      View customView = inflater.inflate(R.layout.normal_header_layout, null);
      TextView textView = customView.findViewById(R.id.title);
      textView.setText(title);

      View backBtn = customView.findViewById(R.id.back_btn);
      backBtn.setOnClickListener(onClickListener);
      actionBar.setCustomView(customView, layoutParams);

      // setDisplayOptions with a single flag clears all the others, so only the custom view shows;
      // the calls that follow restate that state explicitly.
      actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
      actionBar.setDisplayShowCustomEnabled(true);
      actionBar.setDisplayShowHomeEnabled(false);
      actionBar.setDisplayShowTitleEnabled(false);

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * The same listener serves both the back button and the right-hand area, so it must tell them
   * apart by the clicked view's id.
   */
  protected void setNormalHeaderWithShare(String title, View.OnClickListener listener) {
    try {
      ActionBar actionBar = getSupportActionBar();
      ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(
          ActionBar.LayoutParams.MATCH_PARENT,
          ActionBar.LayoutParams.MATCH_PARENT,
          Gravity.CENTER);
      LayoutInflater inflater = LayoutInflater.from(this);
      View customView = inflater.inflate(R.layout.normal_header_layout, null);
      TextView textView = customView.findViewById(R.id.title);
      textView.setText(title);
      View backBtn = customView.findViewById(R.id.back_btn);
      backBtn.setOnClickListener(listener);
      // The right-hand area is made visible here, and stays visible only in this variant.
      customView.findViewById(R.id.header_right_layout).setVisibility(View.VISIBLE);
      customView.findViewById(R.id.header_right_layout).setOnClickListener(listener);
      actionBar.setCustomView(customView, layoutParams);

      actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
      actionBar.setDisplayShowCustomEnabled(true);
      actionBar.setDisplayShowHomeEnabled(false);
      actionBar.setDisplayShowTitleEnabled(false);

    } catch (Exception e) {
      e.printStackTrace();
    }
  }


  /**
   * Uses actionbar_layout and wires no back button, so this header has no built-in way to finish
   * the activity.
   */
  protected void setHeaderTitle(String title) {
    try {
      ActionBar actionBar = getSupportActionBar();
      ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(
          ActionBar.LayoutParams.MATCH_PARENT,
          ActionBar.LayoutParams.MATCH_PARENT,
          Gravity.CENTER);
      LayoutInflater inflater = LayoutInflater.from(this);
      View customView = inflater.inflate(R.layout.actionbar_layout, null);
      TextView textView = customView.findViewById(R.id.title);
      textView.setText(title);
      actionBar.setCustomView(customView, layoutParams);

      actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
      actionBar.setDisplayShowCustomEnabled(true);
      actionBar.setDisplayShowHomeEnabled(false);
      actionBar.setDisplayShowTitleEnabled(false);

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  protected void setHeaderTitle(int layoutId, View.OnClickListener rightListener){
    try {
      ActionBar actionBar = getSupportActionBar();
      ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(
          ActionBar.LayoutParams.MATCH_PARENT,
          ActionBar.LayoutParams.MATCH_PARENT,
          Gravity.CENTER);
      LayoutInflater inflater = LayoutInflater.from(this);
      // The whole header comes from the given layout; only its right-hand area gets the listener.
      View customView = inflater.inflate(layoutId,null);
      // With a null listener the right-hand area gets no handler. With a non-null one, the layout
      // must contain header_right_layout, or the lookup fails inside the try block and the header
      // is not applied.
      if (rightListener != null) {
        customView.findViewById(R.id.header_right_layout).setOnClickListener(rightListener);
      }
      actionBar.setCustomView(customView, layoutParams);
      actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
      actionBar.setDisplayShowCustomEnabled(true);
      actionBar.setDisplayShowHomeEnabled(false);
      actionBar.setDisplayShowTitleEnabled(false);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * The caller's view is placed in the action bar as given, with the same full-size, centred
   * layout parameters.
   */
  protected void setHeaderTitle(View view){
    try {
      ActionBar actionBar = getSupportActionBar();
      ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(
          ActionBar.LayoutParams.MATCH_PARENT,
          ActionBar.LayoutParams.MATCH_PARENT,
          Gravity.CENTER);
      actionBar.setCustomView(view, layoutParams);
      actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
      actionBar.setDisplayShowCustomEnabled(true);
      actionBar.setDisplayShowHomeEnabled(false);
      actionBar.setDisplayShowTitleEnabled(false);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Returns true when Build.DEVICE matches one of the listed codes, ignoring case. Two entries
   * also require a matching Build.MANUFACTURER.
   */
  protected boolean isStrangePhone(){
    boolean strangePhone=false;
    // Calling equalsIgnoreCase on the constant means a null Build.DEVICE or MANUFACTURER simply
    // fails to match instead of throwing.
    if("mx5".equalsIgnoreCase(Build.DEVICE) || "Redmi Note2".equalsIgnoreCase(Build.DEVICE)
        || "Z00A_1".equalsIgnoreCase(Build.DEVICE)
        || "hwH60-L02".equalsIgnoreCase(Build.DEVICE)
        ||"hermes".equalsIgnoreCase(Build.DEVICE)
        ||("V4".equalsIgnoreCase(Build.DEVICE) && "Meitu".equalsIgnoreCase(Build.MANUFACTURER))
        ||("m1metal".equalsIgnoreCase(Build.DEVICE) && "Meizu".equalsIgnoreCase(Build.MANUFACTURER)))
    {
      strangePhone=true;
    }
    // Logs the device code and result through the player library's logger on every call.
    VcPlayerLog.e("lfj1115 "," Build.Device = "+Build.DEVICE+" , isStrange = "+strangePhone);

    return strangePhone;
  }
}
