/*
 * Builds a navigation drawer panel from the view_drawer layout, fills its header with the
 * signed-in user's profile and turns taps on its rows into screen changes. The constructor
 * inflates the layout first, then initViews looks up each child and registers this view as the one
 * click listener, so the lookups depend on that order. refreshUserInfo reads UserSession's current
 * user on every call and falls back to placeholder text or the img_head drawable where a field is
 * empty. onClick picks the activity to open from the id of the tapped view.
 */
package com.jalrirex.yndj.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrirex.yndj.R;
import com.jalrirex.yndj.activity.BindMobileActivity;
import com.jalrirex.yndj.activity.CommentActivity;
import com.jalrirex.yndj.activity.FollowActivity;
import com.jalrirex.yndj.activity.PersonalPageActivity;
import com.jalrirex.yndj.activity.SettingActivity;
import com.jalrirex.yndj.bean.UserInfo;
import com.jalrirex.yndj.callback.UserSession;
import com.jalrirex.yndj.util.AppUtil;
import com.jalrirex.yndj.util.ImageLoader;
import com.makeramen.roundedimageview.RoundedImageView;
import com.ocean.util.ObjTool;
import com.ocean.util.TranTool;

public class DrawerView extends LinearLayout implements View.OnClickListener {
	RoundedImageView avatar;
	TextView userName,gender,email,motto;
    /**
     * Tappable areas: header wraps the avatar, the rest are menu rows, and all five share this
     * view's onClick.
     */
    RelativeLayout favorites,comment,bindMobile,setting,header;
	
	public DrawerView(Context context, AttributeSet attrs) {
	    super(context, attrs);
	    View.inflate(context, R.layout.view_drawer, this);
	    initViews();
    }
	
	/**
	 * Maps the stored sex code to a label: "0" shows 男, "1" shows 女, and null, blank or any other
	 * value hides the label with GONE so it takes no space.
	 */
	private void updateGender(String sex){
	    if(!AppUtil.isBlank(sex)){
	        if("0".equals(sex)){
	            gender.setVisibility(View.VISIBLE);
	            gender.setText("男");
	        } else if("1".equals(sex)){
	            gender.setVisibility(View.VISIBLE);
                gender.setText("女");
	        } else{
	            gender.setVisibility(View.GONE);
	        }
	    } else{
	        gender.setVisibility(View.GONE);
	    }
	}
	
	private void initViews(){
	    header = (RelativeLayout)findViewById(R.id.header);
	    avatar = (RoundedImageView)findViewById(R.id.headicon);
	    initEmpty();
	    userName = (TextView)findViewById(R.id.userName);
	    gender = (TextView)findViewById(R.id.userGender);
	    email = (TextView)findViewById(R.id.email);
	    motto = (TextView)findViewById(R.id.motto);
	    
	    favorites = (RelativeLayout)findViewById(R.id.shoucang);
	    comment = (RelativeLayout)findViewById(R.id.comment);
	    bindMobile = (RelativeLayout)findViewById(R.id.bind_mobile);
	    setting = (RelativeLayout)findViewById(R.id.setting);
	    
	    //listener
	    header.setOnClickListener(this);
	    favorites.setOnClickListener(this);
	    comment.setOnClickListener(this);
	    bindMobile.setOnClickListener(this);
	    setting.setOnClickListener(this);
	}
	
	private void initEmpty(){
	}

    /**
     * Reads the current user's fields with no null check, so UserSession must hold a user before
     * this runs. An empty email or introduction shows a not-set message instead, and a null avatar
     * URL sets the default head image directly instead of going through the loader.
     */
    public void refreshUserInfo() {
        UserInfo userInfo = UserSession.getCurrentUser();
        userName.setText(userInfo.username);
        if(TextUtils.isEmpty(userInfo.email)){
            email.setText("暂未设置邮箱");
        } else{
            email.setText(userInfo.email);
        }
        if(TextUtils.isEmpty(userInfo.introduction)){
            motto.setText("暂未设置简介");
        } else{
            motto.setText(userInfo.introduction);
        }
        if(ObjTool.isNotNull(userInfo.avatar)){
            // The loader gets img_head as its placeholder, so the default face shows until the
            // remote image arrives.
            ImageLoader.getInstance().displayPicasso(getContext(), avatar,UserSession.getCurrentUser().avatar,R.drawable.img_head);
        }else{
            avatar.setImageResource(R.drawable.img_head);
        }
        updateGender(userInfo.sex);
    }
	
    @Override
    public void onClick(View v) {
        Intent intent;
        // A view with any other id does nothing here; only the five views registered in initViews
        // send clicks to this method.
        switch (v.getId()) {
            case R.id.shoucang:
                TranTool.toAct(getContext(), FollowActivity.class);
                break;
            case R.id.header:
                intent = new Intent(getContext(), PersonalPageActivity.class);
                getContext().startActivity(intent);
                break;
            case R.id.comment:
                TranTool.toAct(getContext(), CommentActivity.class);
                break;
            case R.id.bind_mobile:
                TranTool.toAct(getContext(), BindMobileActivity.class);
                break;
            case R.id.setting:
                intent = new Intent(getContext(), SettingActivity.class);
                getContext().startActivity(intent);
                break;
        }        
    }


}
