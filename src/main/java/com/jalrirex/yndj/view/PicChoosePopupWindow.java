/*
 * Bottom sheet offering two picture sources plus a cancel button. The caller's single click
 * listener handles both source buttons, so it has to tell them apart by view id (photo_btn or
 * local_img_btn). Cancel only closes the popup. A touch on the content view above the inner
 * pop_layout closes the popup when the finger lifts.
 */
package com.jalrirex.yndj.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import com.jalrirex.yndj.R;

public class PicChoosePopupWindow extends PopupWindow {

	private Button photoButton;
	private Button localImageButton;
	private Button cancelButton;
	private View contentView;

	public PicChoosePopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		super(context);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		contentView = inflater.inflate(R.layout.popup_choose_pic, null);

		photoButton = (Button) contentView.findViewById(R.id.photo_btn);
		localImageButton = (Button) contentView.findViewById(R.id.local_img_btn);
		cancelButton = (Button) contentView.findViewById(R.id.btn_cancel);

		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PicChoosePopupWindow.this.dismiss();
			}
		});

		localImageButton.setOnClickListener(itemsOnClick);
		photoButton.setOnClickListener(itemsOnClick);
		setContentView(contentView);
		setWidth(LayoutParams.FILL_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);

		this.setFocusable(true);
		this.setAnimationStyle(R.style.AnimBottom);
		this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
		contentView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// getTop is pop_layout's offset inside contentView and getY uses the same
				// coordinates, so y < height means the lift happened in the dimmed area above the
				// buttons.
				int height = contentView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY(); // 触屏位置在弹窗内容上方时,关闭弹窗

				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						PicChoosePopupWindow.this.dismiss();
					}
				}
				// Returns true for every event, so this listener consumes all touches that reach
				// the content view itself.
				return true;
			}
		});

	}

}
