/*
 * Receives a click on a record row's right part and its position.
 */
package com.fenvara.antiloss.adapter;

import android.view.View;

public interface OnItemClickListener
{
  void onItemClick(View view, int position);
}
