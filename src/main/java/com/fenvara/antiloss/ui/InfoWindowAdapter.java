/*
 * Builds MapFragment's marker pop-ups. Both layouts are inflated once in the constructor, and the
 * same two views are refilled and returned on every call. applyText colours the title red and
 * splits the snippet into a magenta head and a blue tail.
 */
package com.fenvara.antiloss.ui;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.zoqin.weiyifashion.R;

class InfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

    final MapFragment fragment;
    private final View contentsView;
    private final View windowView;

    InfoWindowAdapter(MapFragment fragment) {
        this.fragment= fragment;
        contentsView = fragment.getActivity().getLayoutInflater()
                .inflate(R.layout.custom_info_contents, null);
        windowView = fragment.getActivity().getLayoutInflater()
                .inflate(R.layout.custom_info_window, null);
    }

    @Override
    public View getInfoContents(Marker marker) {
        applyText(marker, contentsView);
        return contentsView;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        applyText(marker, windowView);
        return windowView;
    }

    private void applyText(Marker marker, View view) {
        // Only the fragment's own marker gets its badge cleared with resource 0; for other markers
        // the reused view keeps whatever badge it last had.
        if (marker.equals(fragment.marker)) {
            ((ImageView) view.findViewById(R.id.badge))
                    .setImageResource(0);
        }
        String title = marker.getTitle();
        TextView titleUi = ((TextView) view.findViewById(R.id.title));
        // A null title or snippet clears the field so the reused view shows no stale text.
        if (title != null) {
            SpannableString titleText = new SpannableString(title);
            titleText.setSpan(
                    new ForegroundColorSpan(Color.RED), 0,
                    titleText.length(), 0);
            titleUi.setText(titleText);
        } else {
            titleUi.setText("");
        }
        String snippet = marker.getSnippet();
        TextView snippetUi = ((TextView) view
                .findViewById(R.id.snippet));
        if (snippet != null) {
            SpannableString snippetText = new SpannableString(
                    snippet);
            // The first colour span covers characters 0 to 10, cut at the snippet's end.
            snippetText.setSpan(new ForegroundColorSpan(
                            Color.MAGENTA), 0, Math.min(10, snippet.length()),
                    0);
            // The blue span starts at 12, leaving characters 10 and 11 uncoloured: a 20-character
            // snippet is magenta 0–10, plain 10–12, blue 12–20; an 8-character one is all magenta
            // with an empty blue span.
            snippetText.setSpan(new ForegroundColorSpan(
                            Color.BLUE), Math.min(12, snippet.length()), snippet.length(),
                    0);
            snippetUi.setText(snippetText);
        } else {
            snippetUi.setText("");
        }
    }
}
