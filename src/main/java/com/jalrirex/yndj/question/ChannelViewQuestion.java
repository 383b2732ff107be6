/*
 * Shows a pull-to-refresh list of questions: the user's own questions (at most five) under one
 * title row, then a page of all questions under another. Each refresh runs a fixed chain:
 * onRefreshBegin clears the shared items list and the two flags, getMyQuestion requests the user's
 * list, MyQuestionCallback appends rows and then calls getAllQuestion, and AllQuestionCallback
 * appends the rest, ends the refresh and notifies the adapter. The adapter reads the same items
 * list, so rows only appear after notifyDataSetChanged. Tapping a question row opens QAActivity,
 * and the submit button opens SubmitQuestionActivity.
 */
package com.jalrirex.yndj.question;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.jalrirex.yndj.R;
import com.jalrirex.yndj.api.ContentApi;
import com.jalrirex.yndj.bean.QuestionListResult;
import com.jalrirex.yndj.bean.QuestionStruct;
import com.jalrirex.yndj.bean.template.SingleResult;
import com.jalrirex.yndj.ptr.LoadMoreFooterFactory;
import com.jalrirex.yndj.ptr.PtrCustomRefreshHeader;
import com.jalrirex.yndj.question.model.CommonData;
import com.jalrirex.yndj.question.model.DisplayItem;
import com.jalrirex.yndj.question.model.QuestionTitle;
import com.jalrirex.yndj.util.JsonCallback;
import com.jalrirex.yndj.callback.UserSession;
import com.jalrirex.yndj.view.BaseFrameLayout;
import com.jalrirex.yndj.view.LoadingView;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.ocean.util.AppTool;
import com.ocean.util.ObjTool;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class ChannelViewQuestion extends BaseFrameLayout implements LoadingView.OnReloadListener {
	private PtrClassicFrameLayout ptrLayout;
	private ListView listView;
	private QuestionAdapter adapter;
	private LoadingView loadingView;
	private ImageView submitBtn;

	/**
	 * myQuestionsPending means the user's list came back empty or failed; allQuestionsEmpty means
	 * the full list was empty. Both are cleared when a refresh begins, and together at the check in
	 * AllQuestionCallback.
	 */
	private boolean myQuestionsPending;
	private boolean allQuestionsEmpty;
	/**
	 * Sent as the page argument of both requests, turned into a decimal string by concatenation;
	 * this class keeps it at 1.
	 */
	private int page = 1;
	private int pageSize = 15;
	private List<DisplayItem> items = new ArrayList<DisplayItem>();

	/**
	 * Wraps a type, sub type and payload into the row object that QuestionAdapter renders;
	 * question rows carry a QuestionStruct and title rows a QuestionTitle.
	 */
	private DisplayItem createItem(String type, String subType, Object data) {
		DisplayItem item = new DisplayItem();
		item.setItem_type(type);
		item.setItem_sub_type(subType);
		item.setItem_data(data);
		return item;
	}

	public ChannelViewQuestion(Context context) {
		super(context);
		initViews(context);
	}

	public ChannelViewQuestion(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public ChannelViewQuestion(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	/**
	 * Only notifies the adapter; AllQuestionCallback calls it whenever at least one of the two
	 * lists produced rows.
	 */
	private void initAnimations() {
		adapter.notifyDataSetChanged();
	}

	/**
	 * Shared by all three constructors: inflates the layout into this view, wires the loading
	 * view, the pull-to-refresh layout, the list and the submit button.
	 */
	private void initViews(Context context) {
		this.context = context;
		categoryId = "疑难解答";

		final View view = LayoutInflater.from(context).inflate(R.layout.view_channel_question, this);
		loadingView = (LoadingView) view.findViewById(R.id.loading_view);
		loadingView.setOnClickReloadListener(this);

		ptrLayout = (PtrClassicFrameLayout) view.findViewById(R.id.ptr_layout);
		// Horizontal drags do not start a pull, so sideways gestures are not taken as refreshes.
		ptrLayout.disableWhenHorizontalMove(true);
		PtrCustomRefreshHeader ptrHeader = new PtrCustomRefreshHeader(context);
		LoadMoreFooterFactory loadMoreFooter = new LoadMoreFooterFactory();
		ptrLayout.setHeaderView(ptrHeader);
		// The header is also registered as a UI handler so it receives pull and refresh state
		// changes.
		ptrLayout.addPtrUIHandler(ptrHeader);
		ptrLayout.setFooterView(loadMoreFooter);
		ptrLayout.setPtrHandler(new PtrDefaultHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// Clearing first rebuilds the list from scratch on each refresh; without it, each
				// pull would append duplicates of both sections.
				items.clear();
				myQuestionsPending = false;
				allQuestionsEmpty = false;
				getMyQuestion();
			}
		});

		listView = (ListView) view.findViewById(R.id.channel_question_lv);
		// The adapter holds this same list object, so rows added by the callbacks show after
		// notifyDataSetChanged.
		adapter = new QuestionAdapter(context, items);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
				// Title rows are also clickable but fall through the type check, so only question
				// rows open a detail screen.
				DisplayItem item = (DisplayItem) parent.getItemAtPosition(position);
				if (CommonData.TYPE_QUESTION.equals(item.getItem_type())) {
					Intent intent = new Intent(context, QAActivity.class);
					if (CommonData.SUB_TYPE_QUESTION_MY.equals(item.getItem_sub_type())) {
						intent.putExtra("ascription", "my");
					} else if (CommonData.SUB_TYPE_QUESTION_ALL.equals(item.getItem_sub_type())) {
						intent.putExtra("ascription", "other");
					}
					// The cast holds because question rows are only built from QuestionStruct list
					// entries.
					intent.putExtra("main_id", ((QuestionStruct) item.getItem_data()).getMain_id());
					context.startActivity(intent);
				}
			}
		});

		submitBtn = (ImageView) view.findViewById(R.id.submit_btn);
		submitBtn.setVisibility(View.VISIBLE);
		submitBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Request code 1; the result goes to the hosting Activity, which is why context
				// must be an Activity here.
				Intent intent = new Intent(context, SubmitQuestionActivity.class);
				((Activity) context).startActivityForResult(intent, 1);
			}
		});
	}

	/**
	 * Stores the title in categoryId, shows the loading view, and after 200 ms starts an automatic
	 * refresh, which runs onRefreshBegin and so the whole request chain.
	 */
	public void setTitleAndReload(String title) {
		this.categoryId = title;
		loadingView.showLoading();
		ptrLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				ptrLayout.autoRefresh(true);
			}
		}, 200);
	}

	/**
	 * Called from the loading view's reload action; restarts the same delayed refresh without
	 * changing the title.
	 */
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

	public void getAllQuestion() {
		// With the defaults, the request carries page "1" and page size "15".
		ContentApi.getInstance().getAllQuestionList(page + "", pageSize + "", UserSession.getAuth(), new AllQuestionCallback());
	}

	// The user's own questions load first; their callback then loads all questions.
	public void getMyQuestion() {
		ContentApi.getInstance().getMyQuestionList(page + "", pageSize + "", UserSession.getAuth(), new MyQuestionCallback());
	}

	/**
	 * Last step of the chain, so both onSuccess and onFailure hide the loading state and complete
	 * the refresh.
	 */
	class AllQuestionCallback extends JsonCallback<SingleResult<QuestionListResult>> {
		@Override
		public void onSuccess(SingleResult<QuestionListResult> result) {
			loadingView.hide();
			ptrLayout.refreshComplete();
			if (ObjTool.isNotNull(result)) {
				if (result.getCode() == 0) {
					List<QuestionStruct> list = result.getData().getLists();
					if (ObjTool.isNotNull(list) && list.size() > 0) {
						QuestionTitle title = new QuestionTitle();
						title.setItem_img(R.drawable.icon_question_all_normal);
						title.setItem_txt("疑难解答");
						items.add(createItem(CommonData.TYPE_TITLE, CommonData.SUB_TYPE_TITLE_ALL, title));

						// Every entry of the page is added here, unlike the user's list, which is
						// capped at five.
						int length = list.size();
						for (int i = 0; i < length; i++) {
							items.add(createItem(CommonData.TYPE_QUESTION, CommonData.SUB_TYPE_QUESTION_ALL, list.get(i)));
						}
					} else {
						// Stays set until the next refresh or until both flags are cleared together below.
						allQuestionsEmpty = true;
					}
					// Example: the user's list empty sets myQuestionsPending, the full list empty
					// sets allQuestionsEmpty, so both are cleared and loadMoreComplete(false) is
					// called without notifying the adapter. If the user had 3 questions and the
					// full list was empty, myQuestionsPending stays false and initAnimations shows
					// 1 title plus 3 rows.
					if (myQuestionsPending && allQuestionsEmpty) {
						myQuestionsPending = false;
						allQuestionsEmpty = false;
						ptrLayout.loadMoreComplete(false);
					} else {
						initAnimations();
					}
				}
			} else {
				// A null result only shows a toast; the adapter is not notified.
				AppTool.tlMsg(context.getApplicationContext(), "获取数据为空");
			}
		}

		@Override
		public void onFailure(Call call, Exception e) {
			// Switches the loading view to its error state, from which onReload can restart the
			// chain.
			loadingView.showError();
			ptrLayout.refreshComplete();
			// Cleared again when the next refresh begins.
			myQuestionsPending = true;
		}
	}

	/**
	 * First step of the chain; every path either continues to getAllQuestion or completes the
	 * refresh itself.
	 */
	class MyQuestionCallback extends JsonCallback<SingleResult<QuestionListResult>> {
		@Override
		public void onSuccess(SingleResult<QuestionListResult> result) {
			if (ObjTool.isNotNull(result)) {
				if (result.getCode() == 0) {
					List<QuestionStruct> list = result.getData().getLists();
					if (ObjTool.isNotNull(list) && list.size() > 0) {
						QuestionTitle title = new QuestionTitle();
						title.setItem_img(R.drawable.icon_question_my_normal);
						title.setItem_txt("我的提问");
						items.add(createItem(CommonData.TYPE_TITLE, CommonData.SUB_TYPE_TITLE_MY, title));

						// Caps the section at five rows; for example 8 returned questions give 1
						// title row plus 5 question rows.
						int length = list.size() > 5 ? 5 : list.size();
						for (int i = 0; i < length; i++) {
							items.add(createItem(CommonData.TYPE_QUESTION, CommonData.SUB_TYPE_QUESTION_MY, list.get(i)));
						}
					} else {
						myQuestionsPending = true;
					}
					// The full list is requested only after a code 0 response; a non-zero code or
					// null result ends the chain and completes the refresh here.
					getAllQuestion();
				} else {
					loadingView.hide();
					ptrLayout.refreshComplete();
				}
			} else {
				loadingView.hide();
				ptrLayout.refreshComplete();
				AppTool.tlMsg(context.getApplicationContext(), "获取数据为空");
			}
		}

		@Override
		public void onFailure(Call call, Exception e) {
			// A failed user request still proceeds to the full list; the flag records that the
			// user's section is missing.
			myQuestionsPending = true;
			getAllQuestion();
		}
	}
}
