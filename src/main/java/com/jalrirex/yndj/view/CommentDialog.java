/*
 * Collects a comment for one piece of content and posts it to the server. The constructor inflates
 * the shared submit_message layout, pins the window to the bottom of the screen at full width and
 * opens the soft keyboard after a delay. Tapping submit copies the text into commentText and
 * rejects blank input. Otherwise it starts an AsyncTask that signs and posts the request off the
 * UI thread, and the parsed result decides whether the dialog closes.
 */
package com.jalrirex.yndj.view;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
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

public class CommentDialog extends Dialog implements
		android.view.View.OnClickListener {
	Context context;
	EditText inputView;
	TextView titleView;
	TextView cancelView;
	TextView submitView;
	/**
	 * Written by onClick just before submitComment starts and read later from the background
	 * thread, so it holds the text as it was when submit was tapped.
	 */
	String commentText;

	String contentId;

	String contentType;

	public CommentDialog(Context context, String contentId, String contentType) {
		super(context, R.style.CustomDialog);
		this.context = context;
		this.contentId = contentId;
		this.contentType = contentType;
		initView(context);
	}

	private void submitComment() {
		new AsyncTask<Void, Void, CommentResult>() {

			@Override
			protected CommentResult doInBackground(Void... voids) {
				try {
					JSONObject jsonObject = new JSONObject();
					// For contentId "42" and contentType "3" this key becomes "content_42-3-1".
					jsonObject.put(
							"commentid",
							"content_" + contentId + "-"
									+ contentType + "-1");
					jsonObject.put("content", commentText);
					jsonObject.put("direction", 0);
					jsonObject.put("id", "");
					jsonObject.put("auth", UserSession.getAuth());

					// The signed object replaces the original and feeds both the URL's sign
					// parameter and the posted body.
					jsonObject = ApiEndpoints.signRequest(jsonObject);

					String requestUrl = ApiEndpoints.getAppBaseUrl()
							+ ApiEndpoints.commentPostPath
							+ "&"
							+ ApiEndpoints.buildSignParam(jsonObject);

					String result = HttpClient.postJson(requestUrl,
							jsonObject.toString(),
							ApiEndpoints.commonHeaders());

					Gson gson = new Gson();
					return gson.fromJson(result, CommentResult.class);
				} catch (Exception e) {
					e.printStackTrace();
					LogUtil.log("提交评论出错");
				}
				return null;
			}

			@Override
			protected void onPostExecute(CommentResult commentResult) {
				// Runs on the UI thread. Only a non-null result whose code is the string "0"
				// counts as success and closes the dialog; otherwise the dialog stays open with
				// the typed text intact.
				if (commentResult != null && "0".equals(commentResult.code)) {
					Toast.makeText(context.getApplicationContext(), "提交成功",
							Toast.LENGTH_SHORT).show();
					dismiss();
				} else {
					Toast.makeText(context.getApplicationContext(), "提交失败",
							Toast.LENGTH_SHORT).show();
				}
			}
		}.execute();
	}

	private void initView(Context context) {
		View contentView = View.inflate(context, R.layout.submit_message, null);
		cancelView = (TextView) contentView.findViewById(R.id.cancel);
		titleView = (TextView) contentView.findViewById(R.id.title);
		submitView = (TextView) contentView.findViewById(R.id.submit);
		inputView = (EditText) contentView.findViewById(R.id.et);

		cancelView.setOnClickListener(this);
		submitView.setOnClickListener(this);

		setContentView(contentView);

		Window window = this.getWindow();
		window.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams lParams = window.getAttributes();
		lParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		lParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lParams);
		window.setWindowAnimations(R.style.mystyle); // 添加动画

		// 显示键盘
		final InputMethodManager inputManager = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The Handler binds to the constructing thread's looper; after 500 ms toggleSoftInput
		// flips the keyboard state, so if the keyboard is already showing this hides it instead.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				inputManager
						.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

			}
		}, 500);

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.cancel:
			dismiss();
			break;
		case R.id.submit:
			commentText = inputView.getText().toString();
			// Blank input never reaches the network; only a toast is shown and the dialog stays
			// open.
			if (AppUtil.isBlank(commentText)) {
				Toast.makeText(context.getApplicationContext(), "评论内容不能为空",
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(context.getApplicationContext(), "提交评论中,请稍候...",
						Toast.LENGTH_SHORT).show();
				submitComment();
			}
			break;
		default:
			break;
		}
	}
}
