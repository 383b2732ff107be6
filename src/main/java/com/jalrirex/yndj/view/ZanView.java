/*
 * Shows a checkbox with a count next to it and sends the checkbox's new state to the server each
 * time the user taps it. bind must run first: it sets the category and content ids and the
 * starting checked state and count. onClick disables the box and starts submitLike, whose
 * background task posts a signed JSON body. The result handler then re-enables the box and either
 * shows the server's count or flips the box back. The checkbox is both the input and the record of
 * the state being submitted.
 */
package com.jalrirex.yndj.view;

import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrirex.yndj.CustomApplication;
import com.jalrirex.yndj.R;
import com.jalrirex.yndj.bean.ZanResult;
import com.jalrirex.yndj.config.ApiEndpoints;
import com.jalrirex.yndj.util.DeviceInfo;
import com.jalrirex.yndj.util.HttpClient;
import com.jalrirex.yndj.util.LogUtil;
import com.jalrirex.yndj.callback.UserSession;
import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * 点赞控件
 */
public class ZanView extends LinearLayout implements View.OnClickListener {

    CheckBox zanBox;
    TextView zanCount;
    /**
     * Set only by bind and read on the background thread when the request body is built, so they
     * stay null until bind has run.
     */
    String catId;
    String contentId;

    public ZanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.view_zan, this);
        zanBox = (CheckBox) findViewById(R.id.zan_checkbox);
        zanCount= (TextView) findViewById(R.id.zan_count);
        zanBox.setOnClickListener(this);
    }

    // 网络操作相关的子线程
    private void submitLike(final String status) {
        // doInBackground runs doRequest off the main thread; onPostExecute runs on the main
        // thread, which is why applyResult may touch the views.
        new AsyncTask<Void, Void, ZanResult>() {
            protected ZanResult doRequest(Void... params) {
                ZanResult result = null;
                // Any failure while building the JSON, posting it or parsing the reply is caught
                // and leaves result null, which applyResult handles as a failed request.
                try {
                    String auth = UserSession.getAuth();
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("auth", auth);
                    jsonObject.put("catid", catId);
                    jsonObject.put("id", contentId);
                    jsonObject.put("uuid", DeviceInfo.getDeviceUniqueId(CustomApplication.appContext));
                    jsonObject.put("status", status);

                    // 签名
                    jsonObject = ApiEndpoints.signRequest(jsonObject);
                    // Signing happens after every field is set; the signed object is used both as
                    // the POST body and to build the query parameter appended to the like URL
                    // after '&'.
                    String response = HttpClient.postJson(
                            ApiEndpoints.getAppBaseUrl() + ApiEndpoints.likePath + "&" + ApiEndpoints.buildSignParam(jsonObject),
                            jsonObject.toString(), ApiEndpoints.commonHeaders());
                    result = new Gson().fromJson(response, ZanResult.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.log("提交点赞数据失败");
                }
                return result;
            }

            @Override
            protected ZanResult doInBackground(Void... params) {
                return doRequest(params);
            }

            protected void applyResult(ZanResult result) {
                // Re-enabled in both outcomes because onClick disabled the box to block a second
                // tap while the request was in flight.
                zanBox.setEnabled(true);

                // Success means a non-null reply whose code is the string "0". The box still holds
                // the submitted state, and that state picks which message is shown.
                if (result!=null && "0".equals(result.code)) {
                    if (zanBox.isChecked()) {
                        Toast.makeText(getContext().getApplicationContext(), "点赞成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getContext().getApplicationContext(), "取消点赞成功", Toast.LENGTH_SHORT).show();
                    }
                    zanCount.setText(result.data.like_count);
                } else {
                    if (zanBox.isChecked()) {
                        Toast.makeText(getContext().getApplicationContext(), "点赞失败", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getContext().getApplicationContext(), "取消点赞失败", Toast.LENGTH_SHORT).show();
                    }
                    // Reverts the tap, e.g. a box checked by the click goes back to unchecked,
                    // while the count keeps its old value.
                    zanBox.setChecked(!zanBox.isChecked());
                }
            }

            @Override
            protected void onPostExecute(ZanResult v) {
                applyResult(v);
            }
        }.execute();
    }

    /**
     * Status "1" checks the box; any other value, including null, leaves it unchecked. The count
     * text is shown as given.
     */
    public void bind(String status, String count, String catId, String contentId) {
        this.catId = catId;
        this.contentId = contentId;
        if ("1".equals(status)) {
            zanBox.setChecked(true);
        } else {
            zanBox.setChecked(false);
        }
        zanCount.setText(count);
    }

    @Override
    public void onClick(View v) {
        // CompoundButton toggles itself before calling the click listener, so isChecked is already
        // the new state: checked sends "1" and unchecked sends "0".
        zanBox.setEnabled(false);
        if (zanBox.isChecked()) {
            submitLike("1");
        } else {
            submitLike("0");
        }
    }
}
