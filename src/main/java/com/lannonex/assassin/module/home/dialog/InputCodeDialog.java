/*
 * A bottom-anchored input dialog whose hint, length limit, keyboard type and confirm behaviour
 * come from a JSON object. parseArgs must be called before showInput, which builds the view from
 * the stored strings; show then opens the soft keyboard on the field. Each text edit reports the
 * current text to the listener with a false flag. The confirm button and the keyboard's done
 * action both go through submit, which reports with a true flag and dismisses only when the action
 * type is "1".
 */
package com.lannonex.assassin.module.home.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.lannonex.assassin.R;
import com.lannonex.assassin.common.dialog.TheDialog;
import com.lannonex.assassin.ui.ThrottledClickListener;
import com.lannonex.assassin.util.IntParser;
import com.lannonex.assassin.util.KeyboardUtil;
import com.lannonex.assassin.util.DeviceUtils;
import com.lannonex.assassin.util.StringUtils;

import org.json.JSONObject;

public class InputCodeDialog extends TheDialog {

    /**
     * These four raw strings are set by parseArgs. optString returns an empty string for absent
     * keys, which showInput treats as no hint, no length limit, a text keyboard and no dismiss on
     * submit.
     */
    private String hint;
    private String maxLength;
    private String inputType;
    private String actionType;

    private EditText inputEdit;
    private TextView confirmView;

    private OnInputChangeListener inputListener;

    public InputCodeDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * The text is read before any dismiss. With action type "1" the dialog is dismissed first and
     * the listener is told afterwards with isConfirmClick true.
     */
    private void submit() {
        final String inputText = getInputText();
        if (StringUtils.equals((CharSequence) "1", (CharSequence) actionType)) {
            dismiss();
        }
        if (inputListener != null) {
            inputListener.onInputChanged(inputText, true);
        }
    }

    public String getInputText() {
        // Returns an empty string until showInput has created the field.
        return inputEdit != null ? inputEdit.getText().toString() : "";
    }

    @Override
    public void show() {
        super.show();
        if (inputEdit != null) {
            // The keyboard is requested only once the window is showing, and is skipped if
            // showInput has not built the field.
            KeyboardUtil.showKeyboard(getContext(), inputEdit, 10L);
        }
    }

    public void setInputListener(OnInputChangeListener listener) {
        inputListener = listener;
    }

    public void parseArgs(JSONObject dialogData) {
        hint = dialogData.optString("hint");
        maxLength = dialogData.optString("maxLength");
        inputType = dialogData.optString("inputType");
        actionType = dialogData.optString("actionType");
    }

    public void showInput(String oldInputText) {
        setWidthMatchParent().setGravity(Gravity.BOTTOM);

        View view = getLayoutInflater().inflate(R.layout.dialog_input_code, null);
        inputEdit = view.findViewById(R.id.etInputCode);
        // Restores earlier text and puts the cursor at its end when that text is not blank; a
        // failure there is only printed and leaves the default cursor.
        inputEdit.setText(oldInputText);
        if (!DeviceUtils.isBlankOrNull(oldInputText)) {
            try {
                inputEdit.setSelection(oldInputText.length());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // A positive value caps the length, so "6" allows six characters. Otherwise filters are
        // cleared, and 0 is the fallback that leaves input unlimited. Filters are set after
        // setText, so restored text longer than the cap is not cut here.
        int maxLengthValue = IntParser.parseInt(maxLength, 0);
        if (maxLengthValue > 0) {
            InputFilter[] filters = {new InputFilter.LengthFilter(maxLengthValue)};
            inputEdit.setFilters(filters);
        } else {
            inputEdit.setFilters(new InputFilter[0]);
        }

        inputEdit.setHint(DeviceUtils.isBlankOrNull(hint) ? "" : hint);

        // "1" gives a numeric keyboard. "2" sets the input type to TYPE_NULL and then only the raw
        // type to numeric. Any other value, including empty, gives plain text.
        if (StringUtils.equals((CharSequence) "1", (CharSequence) inputType)) {
            inputEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else if (StringUtils.equals((CharSequence) "2", (CharSequence) inputType)) {
            inputEdit.setInputType(InputType.TYPE_NULL);
            inputEdit.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        } else {
            inputEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        }

        inputEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    submit();
                }
                // Returns false even after handling done, so the default editor-action handling
                // still runs.
                return false;
            }
        });

        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reports each edit with isConfirmClick false, so the listener can tell live
                // typing apart from a submit.
                if (inputListener != null) {
                    inputListener.onInputChanged(getInputText(), false);
                }
            }
        });

        confirmView = view.findViewById(R.id.tvInputCodeConfirm);
        confirmView.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                submit();
            }
        });

        setContentView(view);
    }

    /**
     * One callback serves both live edits and submissions; isConfirmClick is true only when it
     * comes from submit.
     */
    public interface OnInputChangeListener {

        void onInputChanged(String inputText, boolean isConfirmClick);

    }
}
