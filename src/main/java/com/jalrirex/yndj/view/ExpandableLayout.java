/*
 * Shows a header view and a content view, and animates the content's height open or shut each time
 * either one is tapped. onFinishInflate finds the views once inflation is done. onMeasure records
 * their natural heights before each layout pass. The click listener feeds contentHeight into a
 * HeightAnimation, which rewrites the content's layout height frame by frame. The expanded flag
 * starts true, so the first tap collapses.
 */
package com.jalrirex.yndj.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalrirex.yndj.R;

public class ExpandableLayout extends LinearLayout{

	int contentHeight = 0, collapseHeight = 0;
	private View collapseValueView, contentView;
	private boolean expanded = true;
	private Animation expandAnimation, collapseAnimation;
	private ImageView iconView;
	private Context context;



	public ExpandableLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}


	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		collapseValueView = findViewById(R.id.collapse_value);
		contentView = findViewById(R.id.content_tv);
		iconView = (ImageView)findViewById(R.id.icon_value);


		collapseValueView.setOnClickListener(new ToggleClickListener());
		contentView.setOnClickListener(new ToggleClickListener());

		contentView.setVisibility(View.VISIBLE);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		
		// A height spec of 0 is UNSPECIFIED, so the content reports its full natural height, which
		// both animations use as their full extent.
		contentView.measure(widthMeasureSpec, 0);
		contentHeight = contentView.getMeasuredHeight();

		collapseValueView.measure(widthMeasureSpec, 0);
		collapseHeight = collapseValueView.getMeasuredHeight();
		
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	private class ToggleClickListener implements OnClickListener {

		@Override
		public final void onClick(View view) {
			ExpandableLayout.this.clearAnimation();

			if (!expanded) { // expand

				expandAnimation = new HeightAnimation(contentView, contentHeight,true);
				expandAnimation.setDuration(200L);
				ExpandableLayout.this.startAnimation(expandAnimation);
				contentView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.animalpha));
				expanded = true;
			} else { // collapse

				// The flag flips before the animation starts, so the icon's selected state set
				// below already matches the collapsed state.
				expanded = false;
				collapseAnimation = new HeightAnimation(contentView, contentHeight,false);
				collapseAnimation.setDuration(200L);
				ExpandableLayout.this.startAnimation(collapseAnimation);
			}

			iconView.setSelected(expanded);

		}
	}


	class HeightAnimation extends Animation {

		private boolean expanding;
		private int height;
		private View target;

		public HeightAnimation(View v,int h,boolean isExpanding) {
			target = v;
			height = h;
			expanding = isExpanding;
		}
		
		@Override
		protected void applyTransformation(float interpolatedTime,Transformation t) {
			int px = 0;
			if (expanding) {
				px = (int) (height * interpolatedTime);
			}else{
				px = (int) (height * (1-interpolatedTime));
			}
			
			target.getLayoutParams().height = px;
			target.requestLayout();
			if(target.getVisibility() == View.GONE){
			    target.setVisibility(View.VISIBLE);
			}
		}
		
		@Override
		public void initialize(int width, int height, int parentWidth,int parentHeight) {
			super.initialize(width, height, parentWidth, parentHeight);
		}
		@Override
		public boolean willChangeBounds() {
			return true;
		}
		
	}

}
