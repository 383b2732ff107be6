/*
 * Lets the user type a question and posts it together with the main and last ids received as
 * Intent extras. onCreate reads the extras, then initViews builds the hint from HTML with an
 * inline image and wires the text box and submit button. submit shows a progress dialog, rejects
 * empty text and otherwise posts through submitCallback. On code "0" the callback flags
 * LaiwangFragment for refresh, sets result 1 and exits.
 */
package com.jalrirex.yndj.question;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalrirex.yndj.R;
import com.jalrirex.yndj.activity.BaseActivity;
import com.jalrirex.yndj.api.ContentApi;
import com.jalrirex.yndj.bean.template.SingleResult;
import com.jalrirex.yndj.callback.UserSession;
import com.jalrirex.yndj.fragment.LaiwangFragment;
import com.jalrirex.yndj.util.AppUtil;
import com.jalrirex.yndj.util.JsonCallback;
import com.ocean.util.AppTool;

import okhttp3.Call;

public class SubmitQuestionActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Extra keys the launcher uses to pass the ids. When an extra is absent, getStringExtra gives
     * null.
     */
    public static String EXTRA_MAIN_ID = "main_id";
    public static String EXTRA_LAST_ID = "last_id";
    private EditText questionEdit;
    private TextView submitButton;

    private String mainId;
    private String lastId;
    private String content;

    public void initViews() {
        questionEdit = (EditText) findViewById(R.id.question_edit);
        questionEdit.setOnClickListener(this);
        // Resolves each img src in the hint as a drawable resource id and sizes it to 18 by 21 dp.
        // The source must parse as an int, or parseInt throws.
        Html.ImageGetter imgGetter = new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                Drawable drawable = null;
                drawable = getResources().getDrawable(Integer.parseInt(source));
                drawable.setBounds(0, 0, AppUtil.dpToPx(18),
                        AppUtil.dpToPx(21));

                return drawable;
            }
        };
        questionEdit.setHint(Html.fromHtml("<img src=\"2130837757\"/>"
                + "  <font color=\"#D3D2D2\">" + "问题描述" + "</font>", imgGetter, null));
        submitButton = (TextView) findViewById(R.id.submit_btn);
        submitButton.setOnClickListener(this);
        initHeader();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.question_edit:
                // Shows the text cursor once the box is tapped.
                questionEdit.setCursorVisible(true);
                break;
            case R.id.submit_btn:
                submit();
                break;
        }
    }

    public void submit() {
        // The dialog opens before the empty check, so the empty branch must dismiss it itself. On
        // the network paths, submitCallback dismisses it on both success and failure.
        showProgressDialog();
        content = questionEdit.getText().toString();
        if (TextUtils.isEmpty(content)) {
            dismissProgressDialog();
            AppTool.tlMsg(mContext.getApplicationContext(), "问题不能为空");
        } else {
            ContentApi.getInstance().postComment(content, mainId, lastId, UserSession.getAuth(), submitCallback);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_question);
        mainId = getIntent().getStringExtra(EXTRA_MAIN_ID);
        lastId = getIntent().getStringExtra(EXTRA_LAST_ID);
        initViews();
        initData();
    }


    @Override
    public void initData() {

    }

    JsonCallback<SingleResult<String>> submitCallback = new JsonCallback<SingleResult<String>>() {
        @Override
        public void onFailure(Call call, Exception e) {
            dismissProgressDialog();
        }

        @Override
        public void onSuccess(SingleResult<String> data) {
            dismissProgressDialog();
            // The payload is itself a JSON string with its own code, compared as the string "0".
            // Any other code keeps the screen open with no message.
            JSONObject json = JSON.parseObject(data.getData());
            if ("0".equals(json.getString("code"))) {
                AppTool.tlMsg(mContext.getApplicationContext(), "发布成功");
                // Sets LaiwangFragment's static needsRefresh flag. Result code 1 matches the
                // request code 1 QuestionListView uses to start this screen.
                LaiwangFragment.needsRefresh = true;
                setResult(1);
                exit();
            }
        }
    };

}
