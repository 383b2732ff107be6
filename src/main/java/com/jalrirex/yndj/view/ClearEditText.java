/*
 * An EditText that shows a clear icon at its right edge while it has focus and holds text, and
 * empties itself when a touch is released over that icon. When enableFormat has been called, each
 * text change is rewritten into space-separated groups of four characters, with a first group of
 * three, and the cursor is moved to the end. The rewrite calls setText, which fires the text
 * watcher again, so skipNextChange lets the second call through without formatting it again.
 */
package com.jalrirex.yndj.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.jalrirex.yndj.R;

/**
 * 带删除图标的编辑框
 * 输入的时候进行格式化
 */

public class ClearEditText extends EditText implements View.OnFocusChangeListener {

    /**
     * 为 true 时跳过下一次格式化，避免格式化中 setText 触发的 onTextChanged 再次格式化
     */
    private boolean skipNextChange = false ;

    /**
     * Public flags read by formatText on each change; enableFormat and disableFormat set both at
     * once.
     */
    public boolean formatEnabled;
    public boolean spaceFirstGroup ;

    /**
     * 格式化后的字符
     */
    private String formattedText = "";

    /**
     * The drawable shown in the right slot whenever clearing is offered.
     */
    private Drawable mClearDrawable;
    /**
     * Last focus state, so typing shows the icon only while the field is focused.
     */
    private boolean hasFocus;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initClearIcon();
    }

    /**
     * Spaces are removed before regrouping, so text that is already formatted comes out the same.
     */
    private void formatText(CharSequence s) {
        if(!formatEnabled)
            return;
        if(skipNextChange)
        {
            skipNextChange = false ;
            return ;
        }
        // Set before setText, so the onTextChanged call that setText triggers returns at once and
        // clears the flag.
        skipNextChange = true ;
        formattedText = "";// 最后格式化后的字符串
        String temp = s.toString().replace(" ","");//去掉所有的空格
        String part1 = "";// 空格前的部分
        String part2 = "";// 空格后的部分

        int spaceNum = 0;// 四位一组的分组数
        int addindex = 0 ;
        // For example, 12345678901 with the first group of three gives 123 4567 8901. Text of
        // three characters or fewer gets no first group and goes straight to the groups of four.
        if (spaceFirstGroup && temp.length() > 3) {// 首段三位后加空格
            addindex = 3;
            part1 = temp.substring(0, 3) + " ";
            formattedText += part1;
        }
        // The strict comparison keeps a last group of exactly four characters in the tail, so
        // 12345678 without the first group becomes 1234 5678 with no trailing space.
        for (int i = addindex ;  i+4< temp.length(); i+=4 ) {
            spaceNum++;
            part2 = temp.substring(i, i + 4) + " ";
            formattedText += part2;
        }
        formattedText += temp.substring(addindex + spaceNum * 4, temp.length());// 末尾的数字
        setText(formattedText);// 返回格式化后的字符
        setSelection(formattedText.length());// 返回新的光标索引
    }

    private void initClearIcon() {
        // A right drawable set in the layout is kept as the icon; otherwise the default delete
        // icon is used.
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            mClearDrawable = getResources().getDrawable(R.drawable.edittext_tight_delete_icon);
        }
        // setCompoundDrawables draws with the bounds already set on a drawable, so they are set
        // once here to its natural size.
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        setClearIconVisible(false);
        setOnFocusChangeListener(this);//设置焦点监听事件
        addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (hasFocus) {
                    setClearIconVisible(s.length() > 0);//当编辑框有改变显示图标
                }
                // Runs on every change, including those made by setText in code, such as clearing
                // the field.
                formatText(s);//进入进行格式化
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * 启用格式化
     */
    public void enableFormat()
    {
        // This does not rewrite the text already present; formatting applies from the next change.
        formatEnabled = true ;
        spaceFirstGroup = true ;
    }

    public void disableFormat()
    {
        formatEnabled = false ;
        spaceFirstGroup = false ;
    }

    @Override
    public void onFocusChange(View v, boolean f) {
        // Losing focus always hides the icon; gaining focus shows it only if there is text.
        this.hasFocus = f;
        if (f) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    /**
     * 设置清除图标的显示与隐藏
     *
     * @param visible
     */
    protected void setClearIconVisible(boolean visible) {
        Drawable right = visible ? mClearDrawable : null;
        setCompoundDrawables(getCompoundDrawables()[0],//左
                getCompoundDrawables()[1],//上
                right,//右
                getCompoundDrawables()[3]);//下
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // The hit area reaches from the start of the right compound padding to the inner
                // edge of the right padding, which covers the icon.
                boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight())
                        && (event.getX() < ((getWidth() - getPaddingRight())));
                if (getCompoundDrawables()[2] != null && touchable) {
                    // Clearing fires the text watcher, which hides the icon because the text is
                    // now empty; the event still goes on to EditText's own handling.
                    this.setText("");
                }
                break;
        }
        return super.onTouchEvent(event);
    }
}
