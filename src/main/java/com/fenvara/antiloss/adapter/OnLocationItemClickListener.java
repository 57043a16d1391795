/*
 * Receives a click on a location row's right part and its position.
 */
package com.fenvara.antiloss.adapter;

import android.view.View;

public interface OnLocationItemClickListener
{
  void onItemClick(View view, int position);
}
