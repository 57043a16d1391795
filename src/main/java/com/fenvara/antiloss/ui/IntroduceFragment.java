/*
 * Shows one introduction image under a title bar. onCreateView inflates the layout and calls
 * initIntroImage. When no image id is known yet, initIntroImage takes a drawable field name from
 * the introduction_img_name string and resolves it by reflection on DrawableIds.
 * IntroduceImageHandler can later put introBitmap in place of the image when it receives message 1
 * while the fragment is resumed.
 */
package com.fenvara.antiloss.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenvara.antiloss.DrawableIds;
import com.fenvara.antiloss.view.TopTitleBar;
import com.zoqin.weiyifashion.R;

import java.lang.reflect.Field;

public class IntroduceFragment extends android.support.v4.app.Fragment {
    private View rootView;
    private TopTitleBar titleBar;
    /**
     * Both 0, the int default, and -1, the lookup's miss value, mean no image id is known yet.
     */
    private int imageResId;
    ImageView introImage;

    /**
     * The handler keeps a reference to this fragment and reads introImage and introBitmap from it.
     */
    private Handler imageHandler = new IntroduceImageHandler(this);
    Bitmap introBitmap;

    // Looks up a drawable id by its field name, -1 if there is none
    public static int getResourceIdByName(String resourceIdAsString) {
		try {
			// getField finds only public fields, inherited ones included, and get(null) reads the
			// field as a static one.
			Field field = DrawableIds.class.getField(resourceIdAsString);
			Object resId = field.get(null);
			// An int field comes back boxed as Integer; a field of any other type gives -1.
			if (resId != null && resId instanceof Integer) {
				return (Integer) resId;
			} else {
				return -1;
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		
		// Reached only after one of the caught exceptions, for example NoSuchFieldException when
		// the name matches no field.
		return -1;
	}

    private void initTitleBar() {
        titleBar = (TopTitleBar) rootView.findViewById(R.id.top_title_bar);
        titleBar.setTitle(R.string.tab_introduce);
        // The title bar's right button is hidden, and it has no click handler.
        titleBar.setRightButton(View.GONE, null, null);
    }

    private void initIntroImage() {
        // The title bar is set up here as well, so onCreateView needs only this one call.
        initTitleBar();
        introImage = (ImageView) rootView.findViewById(R.id.imageView);
        if (imageResId ==0 || imageResId ==-1) {
        	
        	String resName = getActivity().getResources().getString(R.string.introduction_img_name);
        	imageResId = getResourceIdByName(resName);
        	Resources res = getResources();
            // The decoded bitmap is not used after this. If the name is unknown, imageResId is -1
            // and bmp is null.
            Bitmap bmp= BitmapFactory.decodeResource(res, imageResId);
            int picHeight = bmp == null ? 0 : bmp.getHeight();
            int imageHeight = introImage.getHeight();
        }
        introImage.setImageResource(imageResId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_introduce, container, false);
        initIntroImage();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
