/*
 * Shows one image, taken from the "imgUrl" intent extra, in a ScaleableImageView that also gets a
 * reference to this activity.
 */
package com.jalrirex.yndj.activity;

import android.os.Bundle;
import android.view.View;

import com.jalrirex.yndj.R;
import com.jalrirex.yndj.util.ImageLoader;
import com.jalrirex.yndj.view.ScaleableImageView;

public class ScaleImageViewActivity extends BaseActivity {

	private String imgUrl = "";
	
	private ScaleableImageView imageView;

	void initImage() {
		mContext = this;
		pageName = getResources().getString(R.string.ScaleImageViewActivity);

		imgUrl = getIntent().getStringExtra("imgUrl");
		imageView = (ScaleableImageView) findViewById(R.id.imgIv);
		imageView.setAct(this);
		// Shows R.drawable.img_default as the placeholder image.
		ImageLoader.getInstance().displayImage(mContext,imageView, imgUrl, R.drawable.img_default);

	}

	@Override
	public void onClick(View v) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setContentView must come before initImage, which looks up R.id.imgIv.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_scaleimageview);
		initImage();
	}


}
