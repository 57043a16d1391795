/*
 * Receives a click on a LostAdapter row's right part and its position.
 */
package com.fenvara.antiloss.adapter;

import android.view.View;

public interface OnLostItemClickListener
{
  void onItemClick(View view, int position);
}
