/*
 * Caps an EditText's content length by trimming the excess from the most recent insertion.
 * onTextChanged records where the change started and how many characters it inserted.
 * afterTextChanged then uses those two values to cut the overflow from the end of that inserted
 * range.
 */
package com.lannonex.assassin.listener;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class MaxLengthTextWatcher implements TextWatcher {
	private int maxLength;         //设置最大输入数
	private EditText editText;    //编辑框组件
	private Context context;    //上下文
	int lengthBeforeChange;
	int changeStart = 0;
	int changeCount = 0;

	/**
	 * 构造方法
	 */
	public MaxLengthTextWatcher(EditText editText, int maxLength, Context context) {
		this.maxLength = maxLength;
		this.editText = editText;
		this.context = context;
	}


	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		//获取当前字符串长度
		lengthBeforeChange = s.length();
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		changeStart = start;
		changeCount = count;
	}

	@Override
	public void afterTextChanged(Editable s) {
		//获取当前字符串长度,然后与最大长度比较,如果当前字符串长度已经大于最大长度
		//删除超过部分内容
		int changeLength = s.length();
		if (changeLength > maxLength) {
			//删除本次输入中超出最大长度的部分
			int finalStart = changeCount - (changeLength - maxLength) + changeStart;
			int finalEnd = changeCount + changeStart;
			//获得删除后的Editable实例
			Editable editableText = s.delete(finalStart, finalEnd);
			editText.setText(editableText.toString());
			//发现最大字符串数后光标默认在此位置
			editText.setSelection(finalStart);
		}
	}
}
