/*
 * Shows a single checkbox and turns each tap into one request to add or remove a favorite, sent in
 * the background. bind sets the starting state without sending anything. onPostExecute re-enables
 * the box, keeps the new record id on success, and sets the box back on failure. A later removal
 * sends the record id held in ifinfavorite, so that id must come from bind or from a successful
 * add.
 */
package com.jalrirex.yndj.view;

import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.jalrirex.yndj.bean.ShoucangResult;
import com.jalrirex.yndj.callback.UserSession;
import com.jalrirex.yndj.config.ApiEndpoints;
import com.jalrirex.yndj.util.HttpClient;
import com.jalrirex.yndj.util.LogUtil;
import com.google.gson.Gson;
import com.ocean.util.StringTool;

import org.json.JSONObject;

/**
 * 收藏控件：与点赞控件 ZanView 相同的做法，勾选即请求收藏，取消勾选即按收藏记录 id 请求取消收藏，失败时复原
 */
public class ShoucangView extends LinearLayout implements View.OnClickListener {

    CheckBox shoucangBox;
    String catId;
    String contentId;
    /** 收藏记录的 id，大于 0 表示已收藏 */
    String ifinfavorite;

    public ShoucangView(Context context) {
        this(context, null);
    }

    public ShoucangView(Context context, AttributeSet attrs) {
        super(context, attrs);
        shoucangBox = new CheckBox(context);
        shoucangBox.setText("收藏");
        shoucangBox.setOnClickListener(this);
        addView(shoucangBox);
    }

    // 网络操作相关的子线程
    private void submitFavorite(final boolean add) {
        new AsyncTask<Void, Void, ShoucangResult>() {
            @Override
            protected ShoucangResult doInBackground(Void... params) {
                ShoucangResult result = null;
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("auth", UserSession.getAuth());
                    // Adding needs the category and content ids; removing needs only the favorite
                    // record's id.
                    if (add) {
                        jsonObject.put("catid", catId);
                        jsonObject.put("id", contentId);
                    } else {
                        jsonObject.put("id", ifinfavorite);
                    }
                    // The signed object is both the request body and the source of the sign
                    // parameter on the URL, so it is not changed after this line.
                    jsonObject = ApiEndpoints.signRequest(jsonObject);
                    String response = HttpClient.postJson(
                            ApiEndpoints.getAppBaseUrl() + ApiEndpoints.addFavoritePath2 + "&" + ApiEndpoints.buildSignParam(jsonObject),
                            jsonObject.toString(), ApiEndpoints.commonHeaders());
                    result = new Gson().fromJson(response, ShoucangResult.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.log("提交收藏数据失败");
                }
                return result;
            }

            @Override
            protected void onPostExecute(ShoucangResult result) {
                shoucangBox.setEnabled(true);
                // Success means code "0", and the returned ifinfavorite replaces the old one.
                if (result != null && "0".equals(result.code)) {
                    ifinfavorite = result.data.ifinfavorite;
                    // isChecked is still the state the user chose, so the message names the action
                    // that was attempted.
                    Toast.makeText(getContext().getApplicationContext(), shoucangBox.isChecked() ? "收藏成功" : "取消收藏成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getContext().getApplicationContext(), shoucangBox.isChecked() ? "收藏失败" : "取消收藏失败", Toast.LENGTH_SHORT).show();
                    // setChecked does not fire the click listener, so setting the box back sends
                    // no new request.
                    shoucangBox.setChecked(!shoucangBox.isChecked());
                }
            }
        }.execute();
    }

    public void bind(String ifinfavorite, String catId, String contentId) {
        this.catId = catId;
        this.contentId = contentId;
        this.ifinfavorite = ifinfavorite;
        // Must be called before the user can tap, because it supplies the ids the requests send.
        shoucangBox.setChecked(StringTool.strIntoLong(ifinfavorite) > 0);
    }

    @Override
    public void onClick(View v) {
        // A CheckBox has already toggled by the time onClick runs, so isChecked is the new state.
        // Disabling the box blocks a second tap until the reply arrives.
        shoucangBox.setEnabled(false);
        submitFavorite(shoucangBox.isChecked());
    }
}
