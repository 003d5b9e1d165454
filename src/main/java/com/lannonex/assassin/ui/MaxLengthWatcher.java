/*
 * Trims text typed or pasted into an EditText back to a maximum length by cutting the tail of the
 * inserted run. Android calls the three watcher methods in order for each edit. The first two
 * record the kept length and the insertion start, and afterTextChanged uses them to find the span
 * to delete.
 */
package com.lannonex.assassin.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class MaxLengthWatcher implements TextWatcher {

    private int maxLength;
    private EditText editText;
    private Context context;
    int cursorPosition = 0;
    int previousLength;

    public MaxLengthWatcher(EditText editText, int maxLength, Context context) {
        this.maxLength = maxLength;
        this.editText = editText;
        this.context = context;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        int len = editable.length();
        if(len > maxLength) {
            // 输入时异常恢复
            // 新输入内容相对之前的长度变化
            int minus = len - previousLength;
            // 相对最大长度情况下的变化, 也就是应删除的内容
            int minusFromMax = len - maxLength;
            // 恢复后最终光标位置
            int startFinal = minus - minusFromMax + cursorPosition;
            // Example: max 5, text "abcd", "xyz" pasted at 2. previousLength is 4, cursorPosition
            // 2, len 7, so minus is 3, minusFromMax 2, startFinal 3 and endFinal 5. Deleting "yz"
            // from "abxyzcd" leaves "abxcd" with the cursor after "x".
            int endFinal = cursorPosition + minus;
            Editable newEdit = editable.delete(startFinal, endFinal);
            editText.setText(newEdit.toString());
            editText.setSelection(startFinal);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Length of the text this edit keeps (the replaced span left out); read in
        // afterTextChanged to work out how many characters this edit added.
        previousLength = charSequence.length() - i1;
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        cursorPosition = i;
    }
}
