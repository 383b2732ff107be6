/*
 * Lets the user pick one of three gender codes with radio buttons and saves the choice to the
 * profile edit endpoint. The layout is inflated in the constructor, so selectGender can pre-check
 * the current value before the dialog is shown. A click stores the code in the static
 * selectedGender and starts an AsyncTask. Off the main thread, the task signs a JSON body with the
 * auth token, the new sex code and the current introduction, posts it and parses a GenderResult.
 * Back on the main thread, only a result code of "0" shows a toast, updates UserSession, calls the
 * listener and dismisses the dialog.
 */
package com.jalrirex.yndj.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;

import com.jalrirex.yndj.R;
import com.jalrirex.yndj.bean.GenderResult;
import com.jalrirex.yndj.callback.UserSession;
import com.jalrirex.yndj.config.ApiEndpoints;
import com.jalrirex.yndj.util.HttpClient;
import com.jalrirex.yndj.util.LogUtil;
import com.google.gson.Gson;
import com.ocean.util.AppTool;

import org.json.JSONObject;

public class GenderDialog extends Dialog implements View.OnClickListener {
    /**
     * Static, so all instances share it and it keeps the last clicked code after the dialog is
     * gone. It is set just before submitGender, so the listener gets the same code unless another
     * click happens before the request finishes.
     */
    public static String selectedGender = "";
    private Context context;
    private RadioButton firstRadio;
    private GenderSelectListener listener;
    private RadioButton secondRadio;
    private RadioButton thirdRadio;
    /**
     * These literal codes are what selectGender matches and what is sent as the sex field.
     */
    public static final String SEX_CODE_0 = "0";
    public static final String SEX_CODE_1 = "1";
    public static final String SEX_CODE_UNSPECIFIED = "-1";

    /**
     * The content is set here rather than in onCreate, so the radio buttons exist right after
     * construction.
     */
    public GenderDialog(Context context) {
        super(context, R.style.mydialog);
        this.context = context;
        initViews();
    }

    private void initViews() {
        View inflate = LayoutInflater.from(this.context).inflate(R.layout.dialog_gender, null);
        setContentView(inflate);
        this.firstRadio = (RadioButton) inflate.findViewById(R.id.rb1);
        this.secondRadio = (RadioButton) inflate.findViewById(R.id.rb2);
        this.thirdRadio = (RadioButton) inflate.findViewById(R.id.rb3);
        this.firstRadio.setOnClickListener(this);
        this.secondRadio.setOnClickListener(this);
        this.thirdRadio.setOnClickListener(this);
    }

    private void submitGender(final String s) {
        new AsyncTask<Void, Void, GenderResult>() {
            // Runs on the background thread. Any exception while building, signing, posting or
            // parsing is logged and turned into a null result.
            protected GenderResult requestGender(Void... paramAnonymousVarArgs) {
                try {
                    JSONObject localJSONObject = new JSONObject();
                    localJSONObject.put("auth", UserSession.getAuth());
                    localJSONObject.put("sex", s);
                    // The introduction is sent back unchanged from the current user, together with
                    // the new sex code.
                    localJSONObject.put("introduction", UserSession.getCurrentUser().introduction);
                    JSONObject postData = ApiEndpoints.signRequest(localJSONObject);
                    String result = HttpClient.postJson(ApiEndpoints.ucBaseUrl + ApiEndpoints.profileEditPath,
                            postData.toString(), ApiEndpoints.commonHeaders());
                    return new Gson().fromJson(result, GenderResult.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.log("提交数据失败");
                    return null;
                }
            }

            protected void onGenderResult(GenderResult result) {
                // Only a non-null result with code "0" counts as success. On any other outcome
                // nothing happens, and the dialog stays open with the clicked radio still checked.
                if (result != null && "0".equals(result.code)) {
                    AppTool.tsMsg(GenderDialog.this.context.getApplicationContext(), result.message);
                    UserSession.updateSex(s);
                    // Needs a listener set through setListener before a request succeeds.
                    GenderDialog.this.listener.onGenderSelected(GenderDialog.selectedGender);
                    GenderDialog.this.dismiss();
                }
            }

            // doInBackground and onPostExecute only delegate to the two methods above, which hold
            // the real work.
            protected GenderResult doInBackground(Void... paramAnonymousVarArgs) {
                return requestGender(paramAnonymousVarArgs);
            }

            protected void onPostExecute(GenderResult genderResult) {
                onGenderResult(genderResult);
            }
        }.execute(new Void[0]);
    }

    public void setListener(GenderSelectListener l) {
        this.listener = l;
    }

    /**
     * Checks the radio that matches a code, and any other string checks none. A null argument
     * throws, because a switch on a String calls its hashCode.
     */
    public void selectGender(String gender) {
        switch (gender) {
            case "0" :
                this.firstRadio.setChecked(true);
                break;
            case "1" :
                this.secondRadio.setChecked(true);
                break;
            case "-1" :
                this.thirdRadio.setChecked(true);
                break;
        }
    }

    /**
     * Runs each time the dialog window is attached, so the gravity, the height from the dp75
     * dimension and the animation style are applied again on every show.
     */
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Window window = getWindow();
        window.setGravity(80);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = -1;
        attributes.height = this.context.getResources().getDimensionPixelOffset(R.dimen.dp75);
        window.setAttributes(attributes);
        window.setWindowAnimations(R.style.mystyle);
    }

    /**
     * Each click starts its own request, so repeated clicks send one request per click.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rb1 :
                selectedGender = GenderDialog.SEX_CODE_0;
                submitGender(GenderDialog.SEX_CODE_0);
                break;
            case R.id.rb2 :
                selectedGender = GenderDialog.SEX_CODE_1;
                submitGender(GenderDialog.SEX_CODE_1);
                break;
            case R.id.rb3 :
                selectedGender = GenderDialog.SEX_CODE_UNSPECIFIED;
                submitGender(GenderDialog.SEX_CODE_UNSPECIFIED);
                break;
        }
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    public interface GenderSelectListener {
        void onGenderSelected(String gender);
    }
}
