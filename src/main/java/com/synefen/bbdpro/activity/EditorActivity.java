/*
 * Edits one profile text value. The caller passes a title extra, which labels the toolbar and,
 * through a switch, sets the length limit, keyboard type and counter for the single EditText. A
 * TextWatcher keeps the "n/max" counter current while typing. Tapping right_next returns the text
 * to the caller under the "text" extra, but only when it is not empty.
 */
package com.synefen.bbdpro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.synefen.bbdpro.R;
import com.synefen.bbdpro.common.Utils;
import com.synefen.bbdpro.common.basedata.base.BaseFragmentActivity;

public class EditorActivity extends BaseFragmentActivity implements View.OnClickListener{

    private EditorActivity mContext;
    private EditText et_text;
    private TextView tv_length;
    private String title;
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editor);
        mContext = this;
        intent = getIntent();
        title = intent.getStringExtra("title");
        intiToolBar();
        initView();
    }

    /**
     * setFilters replaces any existing filters with this single LengthFilter, which cuts input
     * beyond i characters.
     */
    private InputFilter[] SetLength(int i){
         return new InputFilter[]{new InputFilter.LengthFilter(i)};
    }

    private void initView() {
        et_text = (EditText) findViewById(R.id.et_text);
        tv_length = (TextView) findViewById(R.id.tv_length);

        // Switching on a String throws NullPointerException if the title extra is missing. An
        // unknown title adds no limit and no watcher, so tv_length keeps its layout text.
        switch (title){
            case "真实姓名":
                //长度16位
                et_text.setFilters(SetLength(16));
                tv_length.setText("0/16");
                et_text.addTextChangedListener(new MyTextWatcher(16));
                break;
            case "身高":
                //长度3位
                et_text.setInputType(InputType.TYPE_CLASS_NUMBER);
                et_text.setFilters(SetLength(3));
                tv_length.setText("0/3");
                et_text.setInputType(InputType.TYPE_CLASS_NUMBER);
                et_text.addTextChangedListener(new MyTextWatcher(3));
                break;
            case "紧急联系人":
                //长度16位
                et_text.setFilters(SetLength(16));
                tv_length.setText("0/16");
                et_text.addTextChangedListener(new MyTextWatcher(16));
                break;
            case "紧急联系人电话":
                //长度11位
                et_text.setFilters(SetLength(11));
                tv_length.setText("0/11");
                et_text.setInputType(InputType.TYPE_CLASS_NUMBER);
                et_text.addTextChangedListener(new MyTextWatcher(11));
                break;
            case "身份证":
                //长度18位
                et_text.setFilters(SetLength(18));
                tv_length.setText("0/18");
                et_text.addTextChangedListener(new MyTextWatcher(18));
                break;
            case "籍贯":
                et_text.setFilters(SetLength(16));
                tv_length.setText("0/16");
                et_text.addTextChangedListener(new MyTextWatcher(16));
                break;
            default:break;
        }
    }

    private void intiToolBar() {
        findViewById(R.id.left_back).setOnClickListener(this);
        findViewById(R.id.right_next).setOnClickListener(this);
        TextView tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText("保存");
        ((ImageView)findViewById(R.id.iv_right)).setVisibility(View.GONE);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(title);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.left_back:
                finish();
                break;
            case R.id.right_next:
                // 保存并返回数据
                Intent data = new Intent();
                // Empty text only shows a toast and stays open. Otherwise it returns result code
                // 0, the value of Activity.RESULT_CANCELED, together with the text extra.
                if (!TextUtils.isEmpty(et_text.getText().toString())) {
                    data.putExtra("text", et_text.getText().toString());
                    setResult(0, data);
                    finish();
                } else {
                    Utils.showLongToast(mContext, "修改内容不能为空");
                }
                break;
        }
    }
    /**
     * Shows the current length against the fixed limit, e.g. a 2-character name under the 16 limit
     * reads "2/16".
     */
    class MyTextWatcher implements TextWatcher{
        private int length = 0;

        public MyTextWatcher(int length) {
            this.length = length;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) { }

        @Override
        public void afterTextChanged(Editable s) {
            // Reads the length from et_text rather than s; both refer to the same field's text.
            Log.e("==",""+et_text.getText().length());
            tv_length.setText(et_text.getText().length() + "/" + length);
        }
    }
}
