/*
 * Single numeric EditText, built in the constructor and placed inside this LinearLayout, that
 * reports the code once its length reaches six. The listener is optional and can be set at any
 * time, because it is read on every text change.
 */
package com.example.universalsdk.User.Login.View;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * 六位验证码输入，输入满六位数字时回调onSucess
 */
public class CodeNumberLayout extends LinearLayout {
    private OnInputListener onInputListener;

    public CodeNumberLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        EditText editText = new EditText(context);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Caps input at six characters, so six is the most afterTextChanged ever sees.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        editText.setHint("······");
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires on every change that leaves six characters. For example, deleting one
                // digit and retyping it calls the listener again with the new code.
                if (s.length() == 6 && onInputListener != null) {
                    onInputListener.onSucess(s.toString());
                }
            }
        });
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnInputListener(OnInputListener onInputListener) {
        this.onInputListener = onInputListener;
    }

    public interface OnInputListener {
        void onSucess(String code);
    }
}
