/*
 * Ad banner view: it inflates a layout holding an ad image and a close button into itself, and
 * sizes the image to the width from PhoneUtil.getDMWidth. Callers fetch both image views through
 * the getters to load the picture and handle closing.
 */
package com.jalrirex.yndj.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalrirex.yndj.R;
import com.ocean.util.PhoneUtil;

public class AdImage extends RelativeLayout {

	public AdImage(Context context) {
		super(context);
		initView(context);
	}

	public AdImage(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public ImageView imageView;
	private ImageView imageClose;

	void initView(Context context){
		isInEditMode();
		View pview = LayoutInflater.from(context).inflate(R.layout.ad_img_layout, this, true);
		imageView = (ImageView) pview.findViewById(R.id.jzh_ad_iv);
		imageClose = (ImageView)  pview.findViewById(R.id.jzh_ad_iv_close);

		// Both constructors run this sizing, so the image always spans the width from
		// PhoneUtil.getDMWidth.
		int witdh = PhoneUtil.getDMWidth(this.getContext());
		RelativeLayout.LayoutParams layout_params = new RelativeLayout.LayoutParams(witdh, RelativeLayout.LayoutParams.WRAP_CONTENT);

		imageView.setLayoutParams(layout_params);

		// With adjustViewBounds, the wrap-content height follows the picture's aspect ratio.
		// Capping the height at the width keeps the image no taller than square.
		imageView.setMaxWidth(witdh);
		imageView.setMaxHeight(witdh);
		imageView.setAdjustViewBounds(true);
	}

	public ImageView getImageClose() {
		return imageClose;
	}

	public ImageView getImageView() {
		return imageView;
	}

	private String label;

}
