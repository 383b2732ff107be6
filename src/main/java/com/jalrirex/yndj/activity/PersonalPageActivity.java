/*
 * Shows the signed-in user's profile page and lets the user change the avatar, the background
 * image, the introduction, the email and the gender. initData fills the views from UserSession.
 * Each click reaches onClick, which opens a picker or a dialog. A successful edit writes the new
 * value back to UserSession, updates the matching view and usually sets HomeActivity.needRefresh.
 * An image edit runs as a chain: showImagePicker starts the camera or the gallery,
 * onActivityResult passes the image to cropImage, and the cropped bitmap is saved to the external
 * cache and handed to uploadPicture; isUploadingAvatar, set in onClick, picks which field the
 * upload targets.
 */
package com.jalrirex.yndj.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrirex.yndj.CustomApplication;
import com.jalrirex.yndj.R;
import com.jalrirex.yndj.api.UserApi;
import com.jalrirex.yndj.bean.UploadPictureResult;
import com.jalrirex.yndj.bean.UserInfo;
import com.jalrirex.yndj.bean.template.SingleResult;
import com.jalrirex.yndj.callback.UserSession;
import com.jalrirex.yndj.config.ApiEndpoints;
import com.jalrirex.yndj.util.HttpClient;
import com.jalrirex.yndj.util.ImageLoader;
import com.jalrirex.yndj.util.JsonCallback;
import com.jalrirex.yndj.util.LogUtil;
import com.jalrirex.yndj.util.AppUtil;
import com.jalrirex.yndj.view.InputDialog;
import com.jalrirex.yndj.view.UploadPictureDialog;
import com.jalrirex.yndj.view.dialog.GenderDialog;
import com.google.gson.Gson;
import com.ocean.util.AppTool;
import com.ocean.util.ObjTool;

import java.io.File;
import java.io.FileOutputStream;

import okhttp3.Call;

public class PersonalPageActivity extends BaseActivity implements OnClickListener{
	/**
	 * These request codes tell apart the three results handled in onActivityResult; the camera and
	 * album results both lead on to the crop request.
	 */
	static final int REQUEST_CAMERA = 1;
	static final int REQUEST_ALBUM = 2;
	static final int REQUEST_CROP = 3;
	/**
	 * Each editor reloads this from UserSession before it opens, so its dialog is prefilled with
	 * the latest stored values rather than those read in initData.
	 */
	private UserInfo userInfo;
	ImageView backgroundImage;
	ImageView headIcon;
	TextView userNameView;
	TextView genderView;
	RelativeLayout mottoLayout;
	TextView mottoView;
	RelativeLayout emailLayout;
	TextView emailView;
	RelativeLayout genderLayout;
	private RelativeLayout backLayout;
	UploadPictureDialog imagePickerDialog;
	/**
	 * Set in onClick before the picker opens and read again only when the upload reply arrives, so
	 * the reply is applied by whichever target was chosen last.
	 */
	private boolean isUploadingAvatar;//判断是上传头像还是背景图片,true为上传头像,false为上传背景图
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		isNeedStatusBar = false;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_page);
		// initViews must run first, because initData writes into the views it looks up.
		initViews();
		initData();
	}
	
	private void initViews(){
		backgroundImage = (ImageView) findViewById(R.id.userBackground);
		headIcon = (ImageView) findViewById(R.id.headicon);
		userNameView = (TextView) findViewById(R.id.userName);
		genderView = (TextView) findViewById(R.id.userGender);
		mottoLayout = (RelativeLayout) findViewById(R.id.motto);
		mottoView = (TextView) findViewById(R.id.tv_motto);
		emailLayout = (RelativeLayout) findViewById(R.id.email);
		emailView = (TextView) findViewById(R.id.tv_email);
		genderLayout = (RelativeLayout) findViewById(R.id.rl_gender);
		backLayout = (RelativeLayout) findViewById(R.id.goback);
		// Every clickable view routes to this activity's onClick, which dispatches on the view id.
		backgroundImage.setOnClickListener(this);
		headIcon.setOnClickListener(this);
		mottoLayout.setOnClickListener(this);
		emailLayout.setOnClickListener(this);
		genderLayout.setOnClickListener(this);
		backLayout.setOnClickListener(this);
	}
	
	@Override
	public void initData(){
		// The user's fields are read without a null check, so a current user must exist in
		// UserSession when this page opens.
		userInfo = UserSession.getCurrentUser();
		ImageLoader.getInstance().displayImage(mContext, backgroundImage, userInfo.background_img,R.drawable.transparent);
		// The avatar is loaded through displayPicasso only when a URL is set; otherwise the
		// default head image is set directly.
		if (ObjTool.isNotNull(userInfo.avatar)) {
			ImageLoader.getInstance().displayPicasso(PersonalPageActivity.this, headIcon, UserSession.getCurrentUser().avatar, R.drawable.img_head);
		} else {
			headIcon.setImageResource(R.drawable.img_head);
		}
		userNameView.setText(userInfo.username);
		updateGender(userInfo.sex);
		// A blank introduction or email falls back to a placeholder text that says the value is
		// not set yet.
		if(!AppUtil.isBlank(userInfo.introduction)){
			mottoView.setText(userInfo.introduction);
		}else{
			mottoView.setText("暂未设置简介");
		}
		if (!AppUtil.isBlank(userInfo.email)) {
			emailView.setText(userInfo.email);
		} else {
			emailView.setText("暂未设置邮箱");
		}
	}
	
	//上传图片至服务器
	private void uploadPicture(File file,String fileName){
		String serviceUrl = ApiEndpoints.ucBaseUrl + ApiEndpoints.avatarUploadPath;
		String fileFieldName = "avatar";
		// The form field name follows the target: "avatar" for the head icon and "background_img"
		// for the background.
		if(isUploadingAvatar){
			fileFieldName = "avatar";
			serviceUrl = ApiEndpoints.ucBaseUrl + ApiEndpoints.avatarUploadPath;
		}else{
			fileFieldName = "background_img";
			serviceUrl = ApiEndpoints.ucBaseUrl + ApiEndpoints.avatarUploadPath;
		}
		HttpClient.uploadImage(serviceUrl, fileFieldName, file, fileName, new HttpClient.UploadCallback() {
			
			@Override
			public void onSuccess(String responseStr) {
				// The reply is parsed with Gson; the string code "0" means success, and any other
				// code shows the server's message instead.
				UploadPictureResult result = new Gson().fromJson(responseStr, UploadPictureResult.class);
				if("0".equals(result.code)){
					if(isUploadingAvatar){
						// An avatar reply is read from data.url and a background reply from
						// data.background_img_url. In both cases the session is updated first and
						// the image is reloaded from the session.
						UserSession.updateAvatar(result.data.url);
						// Only an avatar change flags HomeActivity for a refresh.
						HomeActivity.needRefresh = true;
						// The view update is posted with runOnUiThread, so it runs on the main
						// thread whichever thread delivers the callback.
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								ImageLoader.getInstance().displayPicasso(PersonalPageActivity.this, headIcon, UserSession.getCurrentUser().avatar, R.drawable.img_head);
							}
						});
					}else{
						UserSession.updateBackgroundImg(result.data.background_img_url);
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								ImageLoader.getInstance().displayImage(PersonalPageActivity.this, backgroundImage, UserSession.getCurrentUser().background_img, R.drawable.img_default);
							}
						});
					}
					showToast("上传成功");
				}else{
					showToast(result.message);
				}
			}
			
			@Override
			public void onError() {
				showToast("上传失败");
			}
		});
	}
	
	//更新性别显示
	private void updateGender(String gender){
		// A blank value, or any value other than "0" or "1", hides the label; for example "1"
		// shows the female label and "2" hides it.
		if(AppUtil.isBlank(gender)){
			genderView.setVisibility(View.GONE);
		}else{
			if("0".equals(gender)){
				genderView.setVisibility(View.VISIBLE);
				genderView.setText("男");
			}else if("1".equals(gender)){
				genderView.setVisibility(View.VISIBLE);
				genderView.setText("女");
			}else{
				genderView.setVisibility(View.GONE);
			}
		}
	}
	
	//显示性别选择器
	private void showGenderPicker(){
		GenderDialog genderDialog = new GenderDialog(PersonalPageActivity.this);
		userInfo = UserSession.getCurrentUser();
		// The dialog preselects the sex currently stored in the session; the listener then updates
		// the label and sets the home refresh flag.
		genderDialog.selectGender(userInfo.sex);
		genderDialog.setListener(new GenderDialog.GenderSelectListener() {
			
			@Override
			public void onGenderSelected(String gender) {
				updateGender(gender);
				HomeActivity.needRefresh = true;
			}
		});
		genderDialog.show();
	}
	
	//显示邮箱编辑框
	private void showEmailEditor(){
		userInfo = UserSession.getCurrentUser();
		final InputDialog inputDialog = new InputDialog(PersonalPageActivity.this);
		inputDialog.setTitle("设置邮箱");
		inputDialog.setInputText(userInfo.email);
		inputDialog.setHint("");
		inputDialog.setSubmitListener(new InputDialog.SubmitListener() {
			
			@Override
			public void onSubmit(final String email) {
				// Empty input shows a prompt and returns without sending a request; any non-empty
				// text is sent as it is.
				if(TextUtils.isEmpty(email)){
					AppTool.tsMsg(mContext.getApplicationContext(), "请输入邮箱");
					return;
				}
				UserApi.getInstance().sendEmailCode(email, new JsonCallback<SingleResult<String>>() {

					@Override
					public void onSuccess(SingleResult<String> obj) {
						// The server message is shown whenever a response object arrives, but only
						// code 0 updates the label and the stored email.
						if(obj != null){
							AppTool.tsMsg(mContext.getApplicationContext(), obj.getMessage());
							if(obj.getCode() == 0){
								HomeActivity.needRefresh = true;
								emailView.setText(email);
								UserSession.updateEmail(email);
							}
						}
					}

					@Override
					public void onFailure(Call call, Exception e) {
						
					}					
				});
				
			}
		});
		inputDialog.show();
	}
	
	//显示简介编辑框
	private void showIntroEditor(){
		userInfo = UserSession.getCurrentUser();
		final InputDialog inputDialog = new InputDialog(PersonalPageActivity.this);
		inputDialog.setTitle("设置简介");
		inputDialog.setInputText(userInfo.introduction);
		inputDialog.setHint("");
		inputDialog.setSubmitListener(new InputDialog.SubmitListener() {
			
			@Override
			public void onSubmit(final String intro) {
				if(TextUtils.isEmpty(intro)){
					AppTool.tsMsg(mContext.getApplicationContext(), "请输入简介内容");
					return;
				}
				// The current sex from userInfo is sent along with the new introduction; only code
				// 0 updates the label and the session.
				UserApi.getInstance().updateProfile(intro, userInfo.sex, new JsonCallback<SingleResult<String>>() {

					@Override
					public void onSuccess(SingleResult<String> obj) {
						if(obj != null){
							AppTool.tsMsg(mContext.getApplicationContext(), obj.getMessage());
							if(obj.getCode() == 0){
								HomeActivity.needRefresh = true;
								mottoView.setText(intro);
								UserSession.updateIntroduction(intro);
							}
						}
						
					}

					@Override
					public void onFailure(Call call, Exception e) {
						
					}					
				});
			}
		});
		inputDialog.show();
	}
	
	//显示图片选择对话框
	private void showImagePicker() {
		imagePickerDialog = new UploadPictureDialog(this, new OnClickListener() {

			@Override
			public void onClick(View v) {
				imagePickerDialog.dismiss();
				Intent intent = null;
				switch (v.getId()) {
				case R.id.camera:// 拍照
					// The camera writes to a fixed temp.jpg in the external cache. Removing any
					// old copy first means onActivityResult finds the file only if this capture
					// wrote it.
					File imageFile = new File(CustomApplication.externalCacheDir, "temp.jpg");
					if(imageFile.exists()){
						imageFile.delete();
					}
					intent = new Intent("android.media.action.IMAGE_CAPTURE");
					intent.putExtra("output", Uri.fromFile(imageFile));
					startActivityForResult(intent, REQUEST_CAMERA);
					break;
				case R.id.album:// 相册
					// ACTION_PICK over the external image store returns the chosen image's URI in
					// data.getData().
					intent = new Intent(Intent.ACTION_PICK, null);
					intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");
					startActivityForResult(intent, REQUEST_ALBUM);
					break;
				default:
					break;
				}
			}
		});
		imagePickerDialog.show();
	}
	
	/**
	 * Asks for a square crop scaled to 180 by 180 pixels. With return-data the bitmap comes back
	 * in the result extras under "data" rather than as a file.
	 */
	public void cropImage(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);		// 裁剪框比例
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 180);	// 输出图片大小
		intent.putExtra("outputY", 180);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, REQUEST_CROP);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// resultCode is not checked; each branch instead tests for a data intent or for the temp
		// file. An album result with null data skips cropping, and a camera result needs temp.jpg
		// to exist.
		switch (requestCode) {
		case REQUEST_ALBUM:
			if (data != null) {
				cropImage(data.getData());
			}
			break;
		case REQUEST_CAMERA:
			File mfile = new File(CustomApplication.externalCacheDir, "temp.jpg");
			if (mfile.exists()) {
				cropImage(Uri.fromFile(mfile));
			}
			break;
		case REQUEST_CROP:
			if (data != null) {
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					Bitmap mBitmap = bundle.getParcelable("data");
					// The bitmap is written as a JPEG at quality 85 to croped.jpg, replacing any
					// earlier file, and is then uploaded under that name. Any exception while
					// saving is logged and the upload is skipped.
					File sendFile = new File(CustomApplication.externalCacheDir, "croped.jpg");
					if (sendFile.exists()){
						sendFile.delete();
					}
					try {
						FileOutputStream fout = new FileOutputStream(sendFile);
						mBitmap.compress(Bitmap.CompressFormat.JPEG, 85, fout);
						fout.close();
						uploadPicture(sendFile, "croped.jpg");
					} catch (Exception e) {
						e.printStackTrace();
						LogUtil.log("保存图片失败");
					}
				}
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.userBackground:
			// The target flag is set before the picker opens, because the upload reply reads it
			// later.
			isUploadingAvatar = false;
			showImagePicker();
			break;
		case R.id.headicon:
			isUploadingAvatar = true;
			showImagePicker();
			break;
		case R.id.goback:
			finish();
			break;
		case R.id.motto:
			showIntroEditor();
			break;
		case R.id.email:
			showEmailEditor();
			break;
		case R.id.rl_gender:
			showGenderPicker();
			break;
		default:
			break;
		}
	}

}
