/*
 * Small two-item dropdown menu shown over an activity. Each item first closes the popup and then
 * reports a fixed position to the listener given to the constructor: 0 for the first item, 1 for
 * the second. A touch interceptor only logs where a press lands and lets every touch continue as
 * normal.
 */
package com.jalrirex.yndj.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalrirex.yndj.R;
import com.ocean.util.LogUtils;

public class MenuPopupWindow extends PopupWindow {
	private Activity activity;
	private View contentView;
	private TextView secondItemView = null;
	private TextView firstItemView = null;
	/**
	 * Both item handlers call this without a null check, so callers are expected to pass a
	 * listener.
	 */
	private OnMenuItemSelectedListener listener = null;

	public static interface OnMenuItemSelectedListener {
		public void onItemSelected(int position);
	}

	public MenuPopupWindow(Activity activity, OnMenuItemSelectedListener listener) {
		super(activity);
		this.activity = activity;
		this.listener = listener;
		initView();
	}

	private void initView() {
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		contentView = inflater.inflate(R.layout.popup_webview_list, null);

		firstItemView = (TextView) contentView.findViewById(R.id.sjjr);
		secondItemView = (TextView) contentView.findViewById(R.id.yxgz);

		secondItemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MenuPopupWindow.this.dismiss();
				listener.onItemSelected(1);
			}
		});

		firstItemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MenuPopupWindow.this.dismiss();
				listener.onItemSelected(0);
			}
		});

		setContentView(contentView);
		setWidth(LayoutParams.WRAP_CONTENT);
		setHeight(LayoutParams.WRAP_CONTENT);

		setFocusable(true);

		// Fully transparent, so the menu shows only its own layout with no dimmed backdrop behind
		// it.
		setBackgroundDrawable(new ColorDrawable(0x00000000));

		setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					LogUtils.e(event.getRawX() + ":" + event.getRawY());
					break;

				default:
					break;
				}
				// Returning false passes the touch on to the popup's normal handling, so the
				// logging never changes behaviour.
				return false;
			}
		});
	}

}
