/*
 * Shows a bottom sheet for writing a comment and posting it, or a reply when a parent
 * CommentStruct is passed in. The constructor inflates the layout and wires send and cancel
 * through one shared click listener. It also closes the sheet on a tap above the panel or on back,
 * and toggles the soft keyboard. Send logs a click event, builds a target id from sourceId and
 * sourceType, and posts through InteractionApi using the shared callback. That callback closes the
 * sheet, reports a success to CommentPopupListener and shows the server's message as a toast.
 */
package com.jalrirex.yndj.view.share;

import android.app.Activity;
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

public class CommentPopup extends PopupWindow {
    private Activity activity;
    private CommentPopupListener listener;
    private EditText editText;
    private TextView cancelView;
    private TextView sendView;
    private View contentView;
    /**
     * Passed as the type argument of postCommentReply; nothing in this class changes it, so every
     * post sends 0.
     */
    private int commentType = 0;
    private String sourceId;
    private String sourceType;
    private String tag;
    private String pageName;
    private TextView textView;
    private CommentStruct comment;

    /**
     * One listener serves both buttons and picks the action by view id; any other id does nothing.
     */
    View.OnClickListener clickListener = new View.OnClickListener(){

        @Override
        public void onClick(View v) {

            switch (v.getId()){
                case R.id.send:
                    sendComment();
                    break;
                case R.id.cancel:
                    dismiss();
                    break;
                default:
                    break;
            }
        }
    };

    public interface CommentPopupListener{
        void onCommentSent(String replyId,String content);
    }

    /**
     * A null comment means a top-level comment; a non-null one makes this a reply whose id becomes
     * the parent id and whose text is quoted.
     */
    public CommentPopup(Activity activity, String sourceId, String sourceType, String tag, String pageName, CommentStruct comment, CommentPopupListener listener){
        super(activity);
        this.activity = activity;
        this.sourceId = sourceId;
        this.sourceType = sourceType;
        this.tag = tag;
        this.pageName = pageName;
        this.comment = comment;
        this.listener = listener;

        LayoutInflater inflater = (LayoutInflater) activity
            .getSystemService(activity.LAYOUT_INFLATER_SERVICE);
         contentView = inflater.inflate(R.layout.popup_vp_comment, null);
        editText = (EditText)contentView.findViewById(R.id.v_b_edittext);
        cancelView = (TextView)contentView.findViewById(R.id.cancel);
        sendView = (TextView)contentView.findViewById(R.id.send);
        sendView.setOnClickListener(clickListener);
        cancelView.setOnClickListener(clickListener);

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setAnimationStyle(R.style.AnimBottom);
        setBackgroundDrawable(new ColorDrawable(0XB0000000));
        // getY is relative to contentView and pop_layout's top is where the visible panel starts,
        // so lifting a finger above it closes the sheet. With the top at 600 px, a release at
        // y=200 dismisses and one at y=700 does not. Returning true consumes every touch on the
        // root view.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                int heightT = contentView.findViewById(R.id.pop_layout).getTop();
                int y=(int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y<heightT) {
                        CommentPopup.this.dismiss();
                    }
                }
                return true;
            }});

        // Handles back while the edit field has focus, closing on ACTION_UP so one press closes
        // the sheet once.
        editText.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK
                    && event.getAction() == KeyEvent.ACTION_UP) {
                    CommentPopup.this.dismiss();
                    return true;
                }
                return false;
            }

        });

        // toggleSoftInput flips the keyboard's visibility; when it is hidden, this brings it up so
        // the user can type at once.
        InputMethodManager contentIMM = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        contentIMM.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    JsonCallback<SingleResult<String>> callback = new JsonCallback<SingleResult<String>>(){
        @Override
        public void onSuccess(SingleResult<String> response) {
            // The sheet closes on every response, including a null one or a nonzero code.
            dismiss();
            if(response == null){
                LogUtils.e("--------->response==null");
            }else{
                if(response.getCode()==0){
                    // The field is read after dismiss; dismissing does not clear its text, so the
                    // listener gets what was sent.
                    String commentId = ObjTool.isNotNull(comment)?comment.id:"";
                    listener.onCommentSent(commentId,editText.getText().toString());
                }
                // The server's message is shown whether the code is 0 or not.
                AppTool.tsMsg(activity.getApplicationContext(),response.getMessage());
            }
        }

        @Override
        public void onFailure(Call call, Exception e) {
            AppTool.tsMsg(activity.getApplicationContext(),"评论失败");
            dismiss();
        }
    };

    /**
     * Only non-empty text is sent; otherwise a toast is shown and no request is made.
     */
    private void sendComment(){
        String content = editText.getText().toString();
        if(ObjTool.isNotNull(content)){
            // 统计点击事件
            OnClickInfo info = new OnClickInfo();
            info.setLabel("评论");
            MATool.getInstance().sendActionLog(activity, pageName, "btn_click", JSONHelper.toJSON(info));

            StringBuffer ids = new StringBuffer();
            // With sourceId 42 and sourceType news, the target id is content_42-news-1.
            ids.append("content_").append(sourceId).append("-").append(sourceType).append("-1");
            String parentId = ObjTool.isNotNull(comment)?comment.id:"";
            // When replying, the text is wrapped by ContentRouter.buildQuoteContent together with
            // the parent comment before posting.
            InteractionApi.getInstance().postCommentReply(callback,ids.toString(),ObjTool.isNotNull(comment)?ContentRouter.buildQuoteContent(comment,content):content,commentType,parentId,UserSession.getAuth());
        }else{
            AppTool.tsMsg(activity.getApplicationContext(),"评论内容不能为空");
        }
    }
}
