/*
 * Shows one question thread as alternating question and answer rows, with a footer panel that
 * reports its status and offers follow-up and close actions. A refresh clears the rows, hides the
 * panel and calls getQuestionDetail, whose callback parses the response as a JSON array, builds
 * the rows and uses the last entry to choose what the panel shows. The follow-up button opens
 * SubmitQuestionActivity with mainId and lastId. The close button asks for confirmation and then
 * calls markSolved. mainId, lastId and ascription are static, so setArgsAndRefresh must run before
 * a refresh.
 */
package com.jalrirex.yndj.question;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jalrirex.protollib.util.ObjTool;
import com.jalrirex.yndj.R;
import com.jalrirex.yndj.api.ContentApi;
import com.jalrirex.yndj.bean.QuestionStruct;
import com.jalrirex.yndj.bean.template.SingleResult;
import com.jalrirex.yndj.ptr.LoadMoreFooterFactory;
import com.jalrirex.yndj.ptr.PtrCustomRefreshHeader;
import com.jalrirex.yndj.question.model.CommonData;
import com.jalrirex.yndj.question.model.DisplayItem;
import com.jalrirex.yndj.util.JsonCallback;
import com.jalrirex.yndj.callback.UserSession;
import com.jalrirex.yndj.view.BaseFrameLayout;
import com.jalrirex.yndj.view.LoadingView;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.ocean.util.AppTool;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class QAListView extends BaseFrameLayout implements View.OnClickListener, LoadingView.OnReloadListener {
	private PtrClassicFrameLayout ptrLayout;
	private ListView listView;
	private QuestionAdapter adapter;
	private LoadingView loadingView;

	/**
	 * Static fields, shared by every QAListView, so the latest setArgsAndRefresh call wins. lastId
	 * is cleared by setArgsAndRefresh and set again by a reply with is_reply "2".
	 */
	private static String mainId;
	private static String lastId;
	private static String ascription;

	/**
	 * Hidden at the start of each refresh and shown again only for "my" threads with a non-empty
	 * response.
	 */
	private RelativeLayout controlLayout;
	private RelativeLayout statusLayout;
	private LinearLayout btnLayout;
	private TextView statusText;
	private TextView moreQuestionBtn;
	private TextView endQuestionBtn;
	private View controlView;

	private List<DisplayItem> items = new ArrayList<DisplayItem>();

	private DisplayItem createItem(String type, String subType, Object data) {
		DisplayItem item = new DisplayItem();
		item.setItem_type(type);
		item.setItem_sub_type(subType);
		// The payload must be a fastjson JSON element, such as an entry of the response array; it
		// is converted to a QuestionStruct before storing.
		item.setItem_data((QuestionStruct) JSON.toJavaObject((JSON) data, QuestionStruct.class));
		return item;
	}

	public QAListView(Context context) {
		super(context);
		initViews(context);
	}

	public QAListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public QAListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	private void initViews(Context context) {
		this.context = context;
		categoryId = "疑难解答";

		final View view = LayoutInflater.from(context).inflate(R.layout.view_details_question, this);
		loadingView = (LoadingView) view.findViewById(R.id.loading_view);
		loadingView.setOnClickReloadListener(this);

		ptrLayout = (PtrClassicFrameLayout) view.findViewById(R.id.ptr_layout);
		ptrLayout.disableWhenHorizontalMove(true);
		PtrCustomRefreshHeader ptrHeader = new PtrCustomRefreshHeader(context);
		LoadMoreFooterFactory loadMoreFooter = new LoadMoreFooterFactory();
		ptrLayout.setHeaderView(ptrHeader);
		ptrLayout.addPtrUIHandler(ptrHeader);
		ptrLayout.setFooterView(loadMoreFooter);
		ptrLayout.setPtrHandler(new PtrDefaultHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// initAnimations clears the list again, resets the adapter and footer, and sends
				// the detail request.
				items.clear();
				initAnimations();
			}
		});
		listView = (ListView) view.findViewById(R.id.channel_question_lv);
		adapter = new QuestionAdapter(context, items);
		listView.setAdapter(adapter);

		// Inflated without a parent and added as a list footer below, so the status panel scrolls
		// after the last row.
		controlView = LayoutInflater.from(context).inflate(R.layout.layout_question_control, null);
		controlLayout = (RelativeLayout) controlView.findViewById(R.id.control_layout);
		statusLayout = (RelativeLayout) controlView.findViewById(R.id.status_layout);
		btnLayout = (LinearLayout) controlView.findViewById(R.id.btn_layout);
		statusText = (TextView) controlView.findViewById(R.id.question_status);
		moreQuestionBtn = (TextView) controlView.findViewById(R.id.more_question_btn);
		endQuestionBtn = (TextView) controlView.findViewById(R.id.end_question_btn);

		moreQuestionBtn.setOnClickListener(this);
		endQuestionBtn.setOnClickListener(this);

		listView.addFooterView(controlView);
	}

	/**
	 * The positive button calls markSolved; the negative button does nothing beyond the default
	 * dismissal.
	 */
	private void showEndDialog(Context ct) {
		AlertDialog.Builder builder = new AlertDialog.Builder(ct);
		builder.setIcon(R.drawable.ic_launcher);
		builder.setTitle("温馨提示");
		builder.setMessage("问题是否已解决？");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() { //选择确定按钮
			public void onClick(DialogInterface dialog, int which) {
				markSolved();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() { //选择取消按钮
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.show();
	}

	private void refreshAdapter() {
		adapter.notifyDataSetChanged();
	}

	/**
	 * Empties the rows and notifies the adapter so the previous thread disappears before the
	 * request; the control panel stays hidden until the response decides.
	 */
	public void initAnimations() {
		items.clear();
		refreshAdapter();
		if (ObjTool.isNotNull(controlLayout)) {
			controlLayout.setVisibility(View.GONE);
		}
		getQuestionDetail();
	}

	/**
	 * Resets lastId so an id from an earlier thread is not sent with a later follow-up; the
	 * refresh starts after a 200 ms delay and runs through onRefreshBegin.
	 */
	public void setArgsAndRefresh(String title, String mainId_, String ascription_) {
		this.categoryId = title;
		mainId = mainId_;
		lastId = null;
		ascription = ascription_;
		loadingView.showLoading();
		ptrLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				ptrLayout.autoRefresh(true);
			}
		}, 200);
	}

	/**
	 * Uses the static mainId; the response data is a JSON object string, and only a "code" value
	 * of "0" switches the panel to the solved state and hides the buttons.
	 */
	public void markSolved() {
		ContentApi.getInstance().getReplyInfo(mainId, UserSession.getAuth(), new JsonCallback<SingleResult<String>>() {
			@Override
			public void onSuccess(SingleResult<String> result) {
				JSONObject json = JSON.parseObject(result.getData());
				if ("0".equals(json.getString("code"))) {
					statusLayout.setVisibility(View.VISIBLE);
					statusText.setText("问题已解决");
					btnLayout.setVisibility(View.GONE);
				} else {
					AppTool.tsMsg(context.getApplicationContext(), "操作失败，请稍后重试");
				}
			}

			@Override
			public void onFailure(Call call, Exception e) {
				AppTool.tsMsg(context.getApplicationContext(), "操作失败，请稍后重试");
			}
		});
	}

	@Override
	public void onReload() {
		loadingView.showLoading();
		ptrLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				ptrLayout.autoRefresh(true);
			}
		}, 200);
	}

	public void getQuestionDetail() {
		// Sends the static mainId and ascription; QuestionDetailCallback builds the rows from the
		// reply.
		ContentApi.getInstance().submitAnswer(mainId, ascription, UserSession.getAuth(), new QuestionDetailCallback());
	}

	class QuestionDetailCallback extends JsonCallback<SingleResult<String>> {
		@Override
		public void onSuccess(SingleResult<String> result) {
			loadingView.hide();
			ptrLayout.refreshComplete();
			if (com.ocean.util.ObjTool.isNotNull(result)) {
				if (result.getCode() == 0) {
					// The data field is expected to hold a JSON array string.
					JSONArray jsonArray = JSON.parseArray(result.getData());
					if (com.ocean.util.ObjTool.isNotNull(jsonArray) && jsonArray.size() > 0) {
						if ("my".equals(ascription)) {
							controlLayout.setVisibility(View.VISIBLE);
						}
						int length = jsonArray.size();
						for (int i = 0; i < length; i++) {
							// Rows alternate by position: even indexes are questions and odd
							// indexes are answers, so 3 entries give question, answer, question.
							if ((i + 1) % 2 == 0) {
								items.add(createItem(CommonData.TYPE_ANSWER_DETAIL, "", jsonArray.get(i)));
							} else {
								items.add(createItem(CommonData.TYPE_QUESTION_DETAIL, "", jsonArray.get(i)));
							}
						}
						// Only the last entry decides the panel state.
						QuestionStruct qs = (QuestionStruct) items.get(items.size() - 1).getItem_data();
						if ("2".equals(qs.getIs_end())) {            //问题已解决
							statusText.setText("问题已解决");
							btnLayout.setVisibility(View.GONE);
						} else {            //未解决
							// With a reply present, the buttons appear and lastId and mainId are
							// taken from this entry, so the follow-up button sends them.
							if ("2".equals(qs.getIs_reply())) {    //管理员已回复
								statusLayout.setVisibility(View.GONE);
								btnLayout.setVisibility(View.VISIBLE);
								lastId = qs.getLast_id();
								mainId = qs.getMain_id();
							} else if ("1".equals(qs.getIs_reply()) && !"2".equals(qs.getIs_audit())) {    //在解答期间
								statusText.setText("管理员回答中，请耐心等待");
								btnLayout.setVisibility(View.GONE);
							}
						}
					}
					// Runs for any code 0 response, so an empty array leaves the list empty.
					refreshAdapter();
				}
			} else {
				// A null result only shows a toast; the rows stay cleared.
				AppTool.tlMsg(context.getApplicationContext(), "获取数据为空");
			}
		}

		@Override
		public void onFailure(Call call, Exception e) {
			loadingView.showError();
			ptrLayout.refreshComplete();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.more_question_btn:
				Intent intent = new Intent(context, SubmitQuestionActivity.class);
				intent.putExtra(SubmitQuestionActivity.EXTRA_MAIN_ID, mainId);
				intent.putExtra(SubmitQuestionActivity.EXTRA_LAST_ID, lastId);
				((Activity) context).startActivityForResult(intent, 1);
				break;
			case R.id.end_question_btn:
				showEndDialog(context);
				break;
		}
	}
}
