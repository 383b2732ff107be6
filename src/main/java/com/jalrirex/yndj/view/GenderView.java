/*
 * Offers a male/female toggle backed by a CheckBox and saves each change to the server. A checked
 * box means male and sends "0"; an unchecked box means female and sends "1". A tap disables the
 * box and recolors the labels at once, then an AsyncTask posts the profile edit. On success the
 * listener receives the new code; on failure the box and labels flip back. setGender must be
 * called first, because it stores the listener that the result path calls.
 */
package com.jalrirex.yndj.view;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrirex.yndj.R;
import com.jalrirex.yndj.bean.GenderResult;
import com.jalrirex.yndj.callback.UserSession;
import com.jalrirex.yndj.config.ApiEndpoints;
import com.jalrirex.yndj.util.HttpClient;
import com.jalrirex.yndj.util.LogUtil;
import com.google.gson.Gson;

import org.json.JSONObject;

public class GenderView extends LinearLayout implements View.OnClickListener {
	CheckBox checkBox;
	TextView maleText,femaleText;
	
	OnGenderChangeListener listener;

	public GenderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	
	private void initView(){
		View.inflate(getContext(), R.layout.view_gender, this);
		checkBox = (CheckBox) findViewById(R.id.checkbox);
		maleText = (TextView) findViewById(R.id.male);
		femaleText = (TextView) findViewById(R.id.famale);
		
		checkBox.setOnClickListener(this);
	}
	
	private void saveGender(final String gender){
		new AsyncTask<Void, Void, GenderResult>(){

			@Override
			protected GenderResult doInBackground(Void... params) {

				// Stays null on any exception, network or parsing, and onPostExecute treats a null
				// result as a failure.
				GenderResult result = null;
				try {
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("auth", UserSession.getAuth());
					jsonObject.put("sex", gender);
					// The user's current introduction is sent along with the new sex value.
					jsonObject.put("introduction", UserSession.getCurrentUser().introduction);
					jsonObject = ApiEndpoints.signRequest(jsonObject);

					String json = HttpClient.postJson(ApiEndpoints.ucBaseUrl + ApiEndpoints.profileEditPath, jsonObject.toString(), ApiEndpoints.commonHeaders());
					result = new Gson().fromJson(json, GenderResult.class);
				} catch (Exception e) {
					e.printStackTrace();
					LogUtil.log("提交数据失败");
				}
				return result;
			}

			@Override
			protected void onPostExecute(GenderResult result) {
				// Runs on the main thread, so the box is re-enabled and the UI updated here. A
				// Toast duration of 0 is LENGTH_SHORT.
				checkBox.setEnabled(true);
				if(result != null && "0".equals(result.code)){
					Toast.makeText(getContext().getApplicationContext(), "修改成功", 0).show();
					if(checkBox.isChecked()){
						listener.onGenderChanged("0");
					} else{
						listener.onGenderChanged("1");
					}
				} else{
					Toast.makeText(getContext().getApplicationContext(), "修改失败", 0).show();
					// Undoes the change the click already applied: the box returns to its previous
					// state and the label colors follow it.
					if(checkBox.isChecked()){
						checkBox.setChecked(false);
						selectFemale();
					} else{
						checkBox.setChecked(true);
						selectMale();
					}
				}
			}
		}.execute();
	}
	
	private void selectMale(){
		maleText.setTextColor(Color.parseColor("#ffffff"));
        femaleText.setTextColor(Color.parseColor("#8a93a2"));
	}
	
	private void selectFemale(){
		maleText.setTextColor(Color.parseColor("#8a93a2"));
		femaleText.setTextColor(Color.parseColor("#ffffff"));
	}
	
	public void setGender(String gender,OnGenderChangeListener listener){
		this.listener = listener;
		// Only "1" selects female; null or any other code shows male.
		if("1".equals(gender)){
			checkBox.setChecked(false);
			selectFemale();
		}else{
			checkBox.setChecked(true);
			selectMale();
		}
	}

	@Override
	public void onClick(View v) {
		checkBox.setEnabled(false);
		if(checkBox.isChecked()){
			selectMale();
			saveGender("0");
		}else{
			selectFemale();
			saveGender("1");
		}
	}

	public static interface OnGenderChangeListener{

		public void onGenderChanged(String gender);
	}
}
