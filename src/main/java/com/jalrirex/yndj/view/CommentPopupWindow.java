/*
 * Bottom-anchored popup that collects a comment for one news item and posts it to the server. The
 * constructor stores the news and section ids and builds the view. Tapping submit copies the text
 * into the content field and, if it is not blank, starts a background task. That task builds a
 * signed JSON body, posts it and parses the reply. The task reads content and both ids from the
 * outer instance, so content must be set before submitComment runs. On success the popup dismisses
 * itself; on failure it stays open with the text kept for another try.
 */
package com.jalrirex.yndj.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrirex.yndj.R;
import com.jalrirex.yndj.bean.CommentResult;
import com.jalrirex.yndj.config.ApiEndpoints;
import com.jalrirex.yndj.util.AppUtil;
import com.jalrirex.yndj.util.HttpClient;
import com.jalrirex.yndj.util.LogUtil;
import com.jalrirex.yndj.callback.UserSession;
import com.google.gson.Gson;

import org.json.JSONObject;

public class CommentPopupWindow extends PopupWindow implements
		android.view.View.OnClickListener {
	TextView cancelButton;
	TextView submitButton;
	EditText contentEdit;
	String newsId;
	String sectionId;
	String content;
	Context context;

	public CommentPopupWindow(Context context, String newsId, String sectionId) {
		super(context);
		this.context = context;
		this.newsId = newsId;
		this.sectionId = sectionId;
		initView(context);
	}

	private void submitComment() {
		new AsyncTask<Void, Void, CommentResult>() {

			@Override
			protected CommentResult doInBackground(Void... params) {
				CommentResult result = null;
				try {
					JSONObject jo = new JSONObject();
					// The comment id joins both ids with a fixed suffix: newsId "12" and sectionId
					// "3" give "content_12-3-1".
					jo.put("commentid", "content_" + newsId + "-" + sectionId + "-1");
					jo.put("content", content);
					jo.put("direction", 0);
					jo.put("id", "");
					jo.put("auth", UserSession.getAuth());

					// Signing happens before the query string is built because buildSignParam
					// reads the signed object, and that same signed object is then sent as the
					// body.
					jo = ApiEndpoints.signRequest(jo);
					String signString = ApiEndpoints.buildSignParam(jo);
					String commentPath = ApiEndpoints.getAppBaseUrl()
							+ ApiEndpoints.commentPostPath + "&" + signString;
					String responseString = HttpClient.postJson(commentPath,
							jo.toString(),
							ApiEndpoints.commonHeaders());
					Gson gson = new Gson();
					result = gson.fromJson(responseString, CommentResult.class);
				} catch (Exception e) {
					e.printStackTrace();
					LogUtil.log("提交评论出错");
				}
				return result;
			}

			protected void onPostExecute(CommentResult result) {
				// Only a parsed reply whose code is the string "0" counts as success; a null
				// result or any other code shows the failure toast and keeps the popup open.
				if (result != null && "0".equals(result.code)) {
					Toast.makeText(context.getApplicationContext(), "提交成功", Toast.LENGTH_SHORT)
							.show();
					CommentPopupWindow.this.dismiss();
				} else {
					Toast.makeText(context.getApplicationContext(), "提交失败", Toast.LENGTH_SHORT)
							.show();
				}
			}

		}.execute();
	}

	private void initView(Context context) {
		View view = View.inflate(context, R.layout.submit_message, null);
		cancelButton = (TextView) view.findViewById(R.id.cancel);
		submitButton = (TextView) view.findViewById(R.id.submit);
		contentEdit = (EditText) view.findViewById(R.id.et);

		cancelButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		this.setContentView(view);
		// 设置默认获取焦点
		this.setFocusable(true);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setAnimationStyle(R.style.AnimBottom);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		this.setBackgroundDrawable(dw);
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel:
			this.dismiss();
			break;
		case R.id.submit:
			// Stored in a field so the background task can still read it after this handler
			// returns.
			content = contentEdit.getText().toString();
			if (AppUtil.isBlank(content)) {
				Toast.makeText(context.getApplicationContext(), "评论内容不能为空", Toast.LENGTH_SHORT)
						.show();
			} else {
				Toast.makeText(context.getApplicationContext(), "提交评论中,请稍候...", Toast.LENGTH_SHORT)
						.show();

				submitComment();
			}
			break;

		default:
			break;
		}
	}

}
