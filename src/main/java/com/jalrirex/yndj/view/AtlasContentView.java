/*
 * Shows one page of an illustrated set: a title, a page counter such as "3/10" and body text,
 * inflated from a drag layout into this FrameLayout. The constructor colours the pages already
 * read in the counter and then calls setup, which finds the views and applies text and font sizes.
 * Font sizes are in pixels and default to the text_size_16 and text_size_12 dimensions; a positive
 * size passed to setup or setTextSize replaces the default.
 */
package com.jalrirex.yndj.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalrirex.yndj.R;

/**
 * 图解组图单页内容View
 * 
 */
public class AtlasContentView extends FrameLayout {

	private DragView dragView;
	
	private String titleText;
	private String contentText;
	private TextView titleView;
	private TextView pageNumView;
	private TextView contentView;
	
	private View rootView;
	
	private ForegroundColorSpan readColorSpan;
	private SpannableStringBuilder pageNumText;
	
	private float titleSize; // 标题的字体大小，单位：px
	
	private float contentSize; // 内容的字体大小，单位：px
	
	public AtlasContentView(Context context, String pageNumStr, String title,
			String content, float titleSize, float contentSize) {
		super(context);
		this.titleText = title;
		this.contentText = content;
		// The titleSize and contentSize arguments are not stored here. They reach setup below,
		// which applies them only when they are positive.
		this.titleSize = context.getResources().getDimension(R.dimen.text_size_16);
		this.contentSize = context.getResources().getDimension(R.dimen.text_size_12);
		// 更改页码中已阅部分的颜色
		readColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.cwzx_read));
		pageNumText = new SpannableStringBuilder(pageNumStr);
		// The span covers everything before the slash. For "3/10" only "3" takes the read colour.
		// pageNumStr must contain "/", because otherwise the end index is -1 and setSpan rejects
		// it.
		pageNumText.setSpan(readColorSpan, 0, pageNumStr.indexOf("/"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		setup(context, titleSize, contentSize);
	}
	
	/**
	 * setup needs titleText, contentText and pageNumText to be set already, which the constructor
	 * does before calling it.
	 */
	public void setup(Context context, float titleSize, float contentSize) {
		rootView = LayoutInflater.from(context).inflate(R.layout.drag_view_layout, this);
		dragView = (DragView) rootView.findViewById(R.id.drag_view);
		titleView = (TextView) rootView.findViewById(R.id.titTv);
		pageNumView = (TextView) rootView.findViewById(R.id.pageNumTv);
		contentView = (TextView) rootView.findViewById(R.id.contentView);
		
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.dp20));
		contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.dp17));
		
		// A zero or negative argument keeps the current size. On the first call that is the
		// dimension default.
		if(titleSize > 0)
			this.titleSize = titleSize;
		if(contentSize > 0)
			this.contentSize = contentSize;
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.titleSize);
		contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.contentSize);

		titleView.setText(titleText);
		pageNumView.setText(pageNumText);
		contentView.setText(contentText);
	}
	
	/**
	 * 设置字体大小
	 */
	public void setTextSize(float titleSize, float contentSize){
		if(titleSize > 0)
			this.titleSize = titleSize;
		if(contentSize > 0)
			this.contentSize = contentSize;
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.titleSize);
		contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.contentSize);
	}
	
}
