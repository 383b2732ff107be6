/*
 * Shows a bottom sheet for posting a comment that takes a side, with two toggle labels for support
 * and not support beside the text field. The chosen side is held in supportSelected and becomes
 * supportType 1 or 2 in the request. Submitting shows a progress dialog, logs a click event and
 * posts through InteractionApi. The callback closes the dialog and the sheet and reports a success
 * to the CommentPopupListener. Every dismissal, whatever its cause, reports the final side to
 * SupportListener.
 */
package com.jalrirex.yndj.view.share;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalrirex.protollib.model.OnClickInfo;
import com.jalrirex.protollib.util.JSONHelper;
import com.jalrirex.protollib.util.MATool;
import com.jalrirex.yndj.R;
import com.jalrirex.yndj.api.InteractionApi;
import com.jalrirex.yndj.bean.template.SingleResult;
import com.jalrirex.yndj.util.ContentRouter;
import com.jalrirex.yndj.util.JsonCallback;
import com.jalrirex.yndj.callback.UserSession;
import com.jalrirex.yndj.view.CommentStruct;
import com.ocean.util.AppTool;
import com.ocean.util.LogUtils;
import com.ocean.util.ObjTool;

import okhttp3.Call;

public class SupportPopup extends PopupWindow {
    private Activity activity;
    private CommentStruct comment;
    private CommentPopup.CommentPopupListener listener;
    /**
     * Which side is chosen; set from the constructor and changed only by the two toggle labels.
     */
    private boolean supportSelected;
    public EditText editText;
    private TextView supportView;
    private TextView notSupportView;
    private TextView sendView;
    private TextView cancelView;
    private View contentView;
    /**
     * Recomputed on each submit: 1 for support, 2 otherwise.
     */
    private int supportType = 0;
    private String sourceId;
    private String sourceType;
    private String pageName;
    private ProgressDialog progressDialog;
    private String sourceName;

    /**
     * One listener for all four views. The two toggles are mutually exclusive: selecting one
     * clears the other's selected state.
     */
    View.OnClickListener clickListener = new View.OnClickListener(){

        @Override
        public void onClick(View v) {

            switch (v.getId()){
                case R.id.support_tv:
                    supportSelected = true;
                    notSupportView.setSelected(false);
                    supportView.setSelected(true);
                    break;
                case R.id.not_support_tv:
                    supportSelected = false;
                    notSupportView.setSelected(true);
                    supportView.setSelected(false);
                    break;
                case R.id.send:
                    submitComment();
                    break;
                case R.id.cancel:
                    SupportPopup.this.dismiss();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * supportText and notSupportText label the toggles. A non-null comment makes the post a reply
     * to it.
     */
    public SupportPopup(Activity activity, String sourceId,String sourceName, String sourceType, String pageName,String supportText,String notSupportText, boolean
        supportSelected, final SupportListener supportListener, CommentStruct comment,CommentPopup.CommentPopupListener listener){
        super(activity);
        this.activity = activity;
        this.sourceId = sourceId;
        this.sourceType = sourceType;
        this.pageName = pageName;
        this.supportSelected = supportSelected;
        this.sourceName = sourceName;
        this.comment = comment;
        this.listener = listener;

        LayoutInflater inflater = (LayoutInflater) activity
            .getSystemService(activity.LAYOUT_INFLATER_SERVICE);
         contentView = inflater.inflate(R.layout
                 .popup_vp_comment_new, null);
        editText = (EditText)contentView.findViewById(R.id.v_b_edittext);
        supportView = (TextView)contentView.findViewById(R.id.support_tv);
        notSupportView = (TextView)contentView.findViewById(R.id.not_support_tv);
        sendView = (TextView)contentView.findViewById(R.id.send);
        cancelView = (TextView)contentView.findViewById(R.id.cancel);

        supportView.setOnClickListener(clickListener);
        notSupportView.setOnClickListener(clickListener);
        sendView.setOnClickListener(clickListener);
        cancelView.setOnClickListener(clickListener);

        supportView.setText(supportText);
        notSupportView.setText(notSupportText);

        // Marks the initial side so exactly one toggle starts selected.
        if (SupportPopup.this.supportSelected){
            supportView.setSelected(true);
        }
        else{
            notSupportView.setSelected(true);
        }

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setAnimationStyle(R.style.AnimBottom);
        setBackgroundDrawable(new ColorDrawable(0XB0000000));
        // Lifting a finger above pop_layout's top, in contentView coordinates, closes the sheet;
        // all touches on the root are consumed.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                int heightT = contentView.findViewById(R.id.pop_layout).getTop();
                int y=(int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y<heightT) {
                        SupportPopup.this.dismiss();
                    }
                }
                return true;
            }});

        // Back from the focused edit field closes the sheet on ACTION_UP.
        editText.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK
                    && event.getAction() == KeyEvent.ACTION_UP) {
                    SupportPopup.this.dismiss();
                    return true;
                }
                return false;
            }

        });

        // Flips the keyboard's visibility, bringing it up if it was hidden when the sheet is
        // built.
        InputMethodManager contentIMM = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        contentIMM.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

        // Runs on every dismissal: cancel, back, an outside tap, or after a send. The caller
        // therefore always learns the last side chosen.
        this.setOnDismissListener(new OnDismissListener() {
            public void onDismiss() {
                supportListener.onSupport(SupportPopup.this.supportSelected);
            }
        });
    }

    public interface SupportListener{
        void onSupport(boolean istrue);
    }

    /**
     * Safe to call when no dialog was ever shown.
     */
    protected void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * The dialog is created once and reused; a second call only updates the message and shows it
     * again.
     */
    protected void showProgress(String msg) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(activity);
        }
        progressDialog.setMessage(msg);
        progressDialog.setCancelable(true);
        progressDialog.show();
    }

    JsonCallback<SingleResult<String>> callback = new JsonCallback<SingleResult<String>>(){
        @Override
        public void onSuccess(SingleResult<String> response) {
            // Both the sheet and the progress dialog close for any response. The dismissal also
            // fires the SupportListener.
            dismiss();
            dismissProgress();
            if(response == null){
                LogUtils.e("--------->response==null");
            }else{
                if(response.getCode()==0){
                    String commentId = ObjTool.isNotNull(comment)?comment.id:"";
                    // The text is still in the field after dismiss, so it is what was posted,
                    // unquoted.
                    listener.onCommentSent(commentId,editText.getText().toString());
                }
                // The server's message is shown as a toast whatever the code is.
                AppTool.tsMsg(activity.getApplicationContext(),response.getMessage());
            }
        }

        @Override
        public void onFailure(Call call, Exception e) {
            dismissProgress();
            AppTool.tsMsg(activity.getApplicationContext(),"评论失败");
            dismiss();
        }
    };

    /**
     * Empty text only shows a toast; the progress dialog appears only when a request is actually
     * made.
     */
    private void submitComment(){
        String content = editText.getText().toString();
        if(ObjTool.isNotNull(content)){
            showProgress("数据提交中请稍后...");
            // 统计点击事件
            OnClickInfo info = new OnClickInfo();
            info.setLabel("评论");
            MATool.getInstance().sendActionLog(activity, pageName, "btn_click", JSONHelper.toJSON(info));

            StringBuffer ids = new StringBuffer();
            // Built from sourceName, not sourceType: sourceId 42 with sourceName news gives
            // content_42-news-1.
            ids.append("content_").append(sourceId).append("-").append(sourceName).append("-1");

            if (supportSelected)
                supportType = 1;
            else
                supportType = 2;

            String parentId = ObjTool.isNotNull(comment)?comment.id:"";
            // A reply sends the quoted text from ContentRouter and the parent's id; a top-level
            // comment sends the raw text and an empty parent id.
            InteractionApi.getInstance().postCommentReply(callback,ids.toString(),ObjTool.isNotNull(comment)?ContentRouter.buildQuoteContent(comment,content):content,supportType,parentId,UserSession.getAuth());
        }else{
            AppTool.tsMsg(activity.getApplicationContext(),"评论内容不能为空");
        }
    }
}
