/*
 * Builds reply rows from one shared layout that holds a shown section and a hidden section.
 * createFloorView shows the first section and fills it with one reply's floor number, user name
 * and content. createExpandView shows only the second section, with an arrow and the progress view
 * hidden. Because both start from the same layout, each method must set the visibility of both
 * sections itself.
 */
package com.jalrirex.yndj.view.floorview.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrirex.yndj.R;
import com.jalrirex.yndj.view.floorview.Comments;
import com.ocean.util.ObjTool;

public class SubFloorViewBuilder {

	/**
	 * 生成子回复楼层。
	 * @param child
	 * @param container
	 * @return
	 */
	public View createFloorView(Comments child , ViewGroup container) {

		final LayoutInflater inflater = (LayoutInflater) container.getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing the container with attachToRoot false applies the container's layout params
		// while leaving attachment to the caller.
		final View view = inflater
				.inflate(R.layout.comment_sub_floor, container, false);
		RelativeLayout showLayout = (RelativeLayout) view.findViewById(R.id.show_sub_floor_content);
		RelativeLayout hideLayout = (RelativeLayout) view.findViewById(R.id.hide_sub_floor_content);
		showLayout.setVisibility(View.VISIBLE);
		hideLayout.setVisibility(View.GONE);

		// Fill data
		TextView floorNumView = (TextView) view.findViewById(R.id.sub_floor_num);
		TextView userNameView = (TextView)  view.findViewById(R.id.sub_floor_username);
		TextView contentView = (TextView)  view.findViewById(R.id.sub_floor_content);
		
		floorNumView.setText(String.valueOf(child.getFloorNum()));
		// A user name that ObjTool.isNotNull rejects shows as empty text; otherwise every
		// occurrence of "release" is removed before display, e.g. "release_tom" shows as "_tom".
		userNameView.setText(ObjTool.isNotNull(child.getUserName()) ? child.getUserName().replace("release", ""):"");
		contentView.setText(child.getContent());
		// we want to keep the comment id for later
		view.setTag(child.getCommentId());

		return view;
	}
	
	/**
	 * 生成子回复展开楼层。
	 * @param child
	 * @param container
	 * @return
	 */
	public View createExpandView(Comments child , ViewGroup container) {

		final LayoutInflater inflater = (LayoutInflater) container.getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View view = inflater
				.inflate(R.layout.comment_sub_floor, container, false);
		
		RelativeLayout showLayout = (RelativeLayout) view.findViewById(R.id.show_sub_floor_content);
		RelativeLayout hideLayout = (RelativeLayout) view.findViewById(R.id.hide_sub_floor_content);
		showLayout.setVisibility(View.GONE);
		hideLayout.setVisibility(View.VISIBLE);

		// Fill data
		TextView expandBtn = (TextView) view.findViewById(R.id.hide_text);
		//设置左侧箭头图标。
		expandBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.biz_tie_comment_expand_arrow , 0 , 0 ,
				0);
		// The progress view is hidden, so the expand row starts with just the arrow text.
		view.findViewById(R.id.hide_pb).setVisibility(View.GONE);

		return view;
	}
}
