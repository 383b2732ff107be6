/*
 * Shows one poll either as selectable options or as colored result bars, depending on the mode
 * passed to bindData. In vote mode, bindData builds radio buttons when ismultiple is "0" and check
 * boxes otherwise. In result mode, bars are shown only when allowview is "1". Both option views
 * are index-aligned with the options list, so a selected position maps back to its optionid. The
 * submit button gathers those ids, checks the multi-choice minimum, and passes the result to
 * SubmitListener. The maximum is enforced as each box is checked.
 */
package com.jalrirex.yndj.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrirex.yndj.R;
import com.jalrirex.yndj.bean.Options;
import com.jalrirex.yndj.bean.VoteData;
import com.ocean.util.PhoneUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 投票控件
 */

public class VoteControls extends FrameLayout {

    /**
     * Set only by bindData; inflation uses the constructor's context instead.
     */
    private Context context;
    private ImageView imageView;
    private TextView titleView;
    private TextView contentView;
    private TextView pointView;
    private Button submitButton;
    private LinearLayout selectView;//checkbox或者RadioGroup
    private RadioGroup radioGroup;
    private List<CheckBox> checkBoxes;//多选
    private List<Options> options;//投票选项
    private VoteData voteData;
    private boolean voteMode;
    private View rootView;

    public VoteControls(Context context) {
        super(context);
        initView(context);
    }

    public VoteControls(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VoteControls(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // With this as the root, inflate attaches the layout and returns this, so the lookups
        // search the whole inflated tree.
        rootView = LayoutInflater.from(context).inflate(R.layout.vote_controls, this);
        imageView = (ImageView) rootView.findViewById(R.id.image);
        titleView = (TextView) rootView.findViewById(R.id.title);
        contentView = (TextView) rootView.findViewById(R.id.content);
        selectView= (LinearLayout) rootView.findViewById(R.id.select_view);
        pointView= (TextView) rootView.findViewById(R.id.point);
        submitButton= (Button) rootView.findViewById(R.id.submit_button);
        submitButton.setOnClickListener(submitClickListener);
    }

    /**
     * Parsed from maxval in both modes; Integer.parseInt throws NumberFormatException for a
     * non-numeric string.
     */
    private int maxSelect;
    public void bindData(Context context, VoteData voteData,boolean voteMode) {
        this.context = context;
        this.voteData = voteData;
        this.voteMode=voteMode;
        this.options=voteData.getOptions();
        this.maxSelect=Integer.parseInt(voteData.getMaxval());
        titleView.setText("投票:"+voteData.getSubject());
        contentView.setText(voteData.getDescription());
        if (this.voteMode) {
            // Any ismultiple value other than "0" is treated as multi-choice.
            if (this.voteData.getIsmultiple().equals("0")) {//如果是单选
                pointView.setText("此投票为单选");
                showRadioOptions();
            } else {
                int minval=Integer.parseInt(voteData.getMinval());
                // E.g. minval 2 and maxval 3 give a hint requiring at least 2 and at most 3
                // options; minval 0 drops the minimum clause.
                String min = minval>0?"此投票为多选，至少选择"+voteData.getMinval()+"个选项":"此投票为多选";
                String max = "，最多选择"+maxSelect+"个选项";
                pointView.setText(min + max);
                showCheckOptions();
            }
        }else{
            // Outside vote mode, bindData leaves the option area untouched unless allowview is
            // "1".
            if (this.voteData.getAllowview().equals("1")) {
                showResults();
            }
        }
    }

    /**
     * This is a field initializer, so it exists before the constructors call initView, which
     * registers it; bindData must run before any click, because this reads voteData and context.
     */
    private View.OnClickListener submitClickListener=new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Without a listener, a click does nothing.
            if (submitListener!=null) {
                if (voteData.getIsmultiple().equals("0")) {//如果是单选
                        // Submits the checked option's id, or an empty list if nothing is checked;
                        // no minimum applies here.
                        submitListener.onSubmit(voteData.getSubjectid(),getCheckRadioId());
                }else{
                    int count=getCheckData().size();
                    int minval=Integer.parseInt(voteData.getMinval());
                    // The minimum is checked only here on submit, while the maximum is enforced as
                    // boxes are checked.
                    if (count<minval) {
                        Toast.makeText(context.getApplicationContext(), "至少选择" + minval + "个",Toast.LENGTH_SHORT).show();
                    }else{
                        submitListener.onSubmit(voteData.getSubjectid(),getCheckData());
                    }
                }
            }
        }
    };
    /**
     * 显示投票结果
     */
    private int[] progressDrawables = {
            R.drawable.progressbar_bg_blue,
            R.drawable.progressbar_bg_red,
            R.drawable.progressbar_bg_green,
            R.drawable.progressbar_bg_yellow};
    private void showResults() {
        pointView.setVisibility(GONE);
        submitButton.setVisibility(GONE);
        selectView.removeAllViews();
        for (int i = 0; i < voteData.getOptions().size(); i++) {
            Options option = voteData.getOptions().get(i);
            View v = LayoutInflater.from(context).inflate(R.layout.vote_results_layout, null);
            v.setPadding(0,30,0,30);
            TextView headTextView = (TextView) v.findViewById(R.id.head_text_view);
            TextView percentageTextView = (TextView) v.findViewById(R.id.percentage);
            ProgressBar progressBar= (ProgressBar) v.findViewById(R.id.progressBar1);
            headTextView.setText(option.getOption());
            // The label shows the value as returned, while the bar gets it cast to int, which
            // drops any fraction.
            percentageTextView.setText(option.get_progress() + "%");
            progressBar.setProgress((int) option.get_progress());
            // Colors cycle through the four drawables by index, so the fifth option reuses the
            // first.
            progressBar.setProgressDrawable(context.getResources().getDrawable(progressDrawables[i % progressDrawables.length]));

            selectView.addView(v);
        }

    }

    /**
     * 显示单选
     */
    private void showRadioOptions() {
        selectView.removeAllViews();
        // A fresh group on each call replaces any earlier options, and RadioGroup keeps at most
        // one of its buttons checked.
        radioGroup = new RadioGroup(context);
        for (Options op : options) {
            RadioButton radioButton = new RadioButton(context);
            radioButton.setText(op.getOption());
            radioButton.setPadding(30,30,0,30);
            radioButton.setTextColor(Color.parseColor("#666666"));
            radioButton.setButtonDrawable(context.getResources().getDrawable(R.drawable.piao_radio_button_selector));
            // setTextSize(float) takes scaled-pixel units, so the dp14 dimension is passed through
            // PhoneUtil.px2dip first.
            radioButton.setTextSize(PhoneUtil.px2dip(context, getResources().getDimensionPixelOffset(R.dimen.dp14)));
            radioGroup.addView(radioButton);
        }
        selectView.addView(radioGroup);
    }

    private List<Integer> getCheckRadioId() {
        List<Integer> selectData=new ArrayList<>();
        // Child index i matches options index i, because the buttons were added in options order.
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            if (((RadioButton)radioGroup.getChildAt(i)).isChecked()) {
                selectData.add(Integer.parseInt(options.get(i).getOptionid()));
            }
        }
        return selectData;
    }

    private int getCheckCount() {
        int count = 0;
        // The count includes the box just checked, because the change listener runs after the
        // checked state is updated.
        for (CheckBox cb : checkBoxes) {
            if (cb.isChecked()) {
                count++;
            }
        }
        return count;
    }

    /**
     * 显示复选
     */
    private void showCheckOptions() {
        selectView.removeAllViews();
        checkBoxes=new ArrayList<>();
        for (Options op : options) {
            CheckBox checkBox = new CheckBox(context);
            checkBox.setText(op.getOption());
            checkBox.setPadding(30, 30, 0, 30);
            checkBox.setTextColor(Color.parseColor("#666666"));
            checkBox.setButtonDrawable(context.getResources().getDrawable(R.drawable.piao_check_box_selector));
            checkBox.setTextSize(PhoneUtil.px2dip(context, getResources().getDimensionPixelOffset(R.dimen.dp14)));
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // E.g. with maxSelect 2, checking a third box gives a count of 3, so it is
                    // unchecked; that fires this listener again with false, which does nothing.
                    if (isChecked && getCheckCount() > maxSelect) {
                        buttonView.setChecked(false);
                        Toast.makeText(context.getApplicationContext(), "最多可选" + maxSelect + "个选项", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            checkBoxes.add(checkBox);
            selectView.addView(checkBox);
        }
    }

    private List<Integer> getCheckData() {
        List<Integer> selectData=new ArrayList<>();
        // Ids come back in options order, whatever order the boxes were checked in.
        for (int i = 0; i < checkBoxes.size(); i++) {
            if (checkBoxes.get(i).isChecked()) {
                selectData.add(Integer.parseInt(options.get(i).getOptionid()));
            }
        }
        return selectData;
    }

    private SubmitListener submitListener;
    public void setOnSubmitClickListener(SubmitListener submitListener) {
        this.submitListener = submitListener;
    }

    public interface SubmitListener {
        /**
         * Receives the vote's subject id and the chosen option ids parsed as integers.
         */
        void onSubmit(String subjectId,List<Integer> selectedOptionid);
    }
}
