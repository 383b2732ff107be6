/*
 * Shows a bottom-anchored sheet with camera and album buttons that both report to one
 * caller-supplied click listener, which receives the clicked Button and can tell the two apart by
 * id.
 */
package com.jalrirex.yndj.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.jalrirex.yndj.R;

public class UploadPictureDialog extends Dialog {
	
	public UploadPictureDialog(Context context, View.OnClickListener listener) {
		super(context, R.style.CustomDialog);
		// Must be stored before initView runs, because initView attaches this listener to both
		// buttons; assigning it afterwards would leave them with null.
		clickListener = listener;
		initView(context);
	}
	
	View.OnClickListener clickListener;
	
	Button cameraButton;
	Button albumButton;
	 
	private void initView(Context context) {
		View contentView = View.inflate(context, R.layout.upload_picture, null);
		setContentView(contentView);
		
		cameraButton = (Button) contentView.findViewById(R.id.camera);
		albumButton = (Button) contentView.findViewById(R.id.album);
				 
		cameraButton.setOnClickListener(clickListener);
		albumButton.setOnClickListener(clickListener);
		
		Window window = this.getWindow();
		window.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams lParams = window.getAttributes();
		lParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		lParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lParams);
		window.setWindowAnimations(R.style.mystyle); // 添加动画

	}
}
