package cn.draritro.gamesdk.fuse.util;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 左图标 + 输入框 + 右侧清除图标，下方为获得焦点时的下划线
 */
public class RightEventEditText extends LinearLayout {
    private final ImageView leftReetImg;
    private final EditText inputEditText;
    private final ImageView rightReetImg;
    private final View focusView;

    public interface EventListener {
        void onInputBeforeChanged(View v, CharSequence s, int start, int count, int after);

        void onInputChanged(View v, CharSequence text, int start, int before, int count);

        void onInputAfterChanged(View v, Editable text);

        void onFocusChanged(View v, boolean hasFocus);

        void onEditClick(View v);
    }

    public RightEventEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        leftReetImg = new ImageView(context);
        inputEditText = new EditText(context);
        inputEditText.setSingleLine(true);
        inputEditText.setBackground(null);
        rightReetImg = new ImageView(context);
        row.addView(leftReetImg);
        row.addView(inputEditText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        row.addView(rightReetImg);
        addView(row);
        focusView = new View(context);
        focusView.setBackgroundColor(0xFFFF8800);
        focusView.setVisibility(GONE);
        addView(focusView, new LayoutParams(LayoutParams.MATCH_PARENT, 2));
    }

    public void setRightEventEditTextListener(final EventListener listener) {
        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                listener.onInputBeforeChanged(RightEventEditText.this, s, start, count, after);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                listener.onInputChanged(RightEventEditText.this, s, start, before, count);
            }

            @Override
            public void afterTextChanged(Editable s) {
                listener.onInputAfterChanged(RightEventEditText.this, s);
            }
        });
        inputEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                listener.onFocusChanged(RightEventEditText.this, hasFocus);
            }
        });
        rightReetImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onEditClick(RightEventEditText.this);
            }
        });
    }

    public ImageView getLeftReetImg() {
        return leftReetImg;
    }

    public ImageView getRightReetImg() {
        return rightReetImg;
    }

    public EditText getInputEditText() {
        return inputEditText;
    }

    public View getFocusView() {
        return focusView;
    }

    public void showRightImg() {
        rightReetImg.setVisibility(VISIBLE);
    }

    public void hideRightImg() {
        rightReetImg.setVisibility(GONE);
    }
}
