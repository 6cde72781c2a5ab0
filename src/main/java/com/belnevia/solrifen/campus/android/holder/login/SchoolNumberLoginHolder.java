/*
 * Builds a number-and-password login form whose clear buttons show only while their field has
 * text. The constructor registers this holder as the presenter's view. initViewConfig looks up the
 * widgets and attaches the click and text listeners. A login tap sends the raw field text to the
 * presenter, which does all validation, and then hides the keyboard.
 */
package com.belnevia.solrifen.campus.android.holder.login;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.module.basis.ui.mvp.BaseCommHolder;
import com.module.basis.util.ui.UIUtils;
import com.belnevia.solrifen.R;

public class SchoolNumberLoginHolder extends BaseCommHolder<SchoolNumberLoginPresenter> implements View.OnClickListener, ISchoolNumberLoginView {

    private EditText mEtNumber;
    private ImageView mDeleteNumber;
    private EditText mEtPassword;
    private View mDeletePassword;

    /**
     * Hands itself to the presenter as the ISchoolNumberLoginView it drives.
     */
    public SchoolNumberLoginHolder(SchoolNumberLoginPresenter presenter) {
        super(presenter);
        presenter.setView(this);
    }

    @Override
    protected int getViewLayout() {
        return R.layout.holder_school_number_login;
    }

    @Override
    public void initViewConfig() {
        // These fields must be set before any click or text event, because the listeners below
        // dereference them without null checks.
        mEtNumber = (EditText) findViewById(R.id.et_number);
        mDeleteNumber = (ImageView) findViewById(R.id.iv_delete_number);
        mEtPassword = (EditText) findViewById(R.id.et_password);
        mDeletePassword = findViewById(R.id.iv_delete_password);

        mDeleteNumber.setOnClickListener(this);
        mDeletePassword.setOnClickListener(this);
        findViewById(R.id.tv_login).setOnClickListener(this);

        // Each callback reads the field's full text rather than the change arguments. Typing "1"
        // shows the clear icon, and deleting back to "" hides it. INVISIBLE keeps its layout
        // space, and setClickable(false) stops taps on the hidden icon.
        mEtNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String account = mEtNumber.getText().toString();
                mDeleteNumber.setVisibility(TextUtils.isEmpty(account) ? View.INVISIBLE : View.VISIBLE);
                mDeleteNumber.setClickable(!TextUtils.isEmpty(account));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Applies the same show-and-hide rule to the password clear button.
        mEtPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String password = mEtPassword.getText().toString();
                mDeletePassword.setVisibility(TextUtils.isEmpty(password) ? View.INVISIBLE : View.VISIBLE);
                mDeletePassword.setClickable(!TextUtils.isEmpty(password));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void refreshView() {

    }

    @Override
    public void onClick(View v) {
        // All three clickable views share this listener, so it dispatches on the view id.
        switch (v.getId()) {
            case R.id.iv_delete_number:
                // Clearing the text triggers the watcher, which hides this clear button again.
                mEtNumber.setText("");
                break;
            case R.id.iv_delete_password:
                mEtPassword.setText("");
                break;
            case R.id.tv_login:
                // The text is passed untrimmed, so input made only of spaces is not empty here.
                // login returns at once because the request runs on a pool thread, so the keyboard
                // hides immediately.
                mPresenter.login(mEtNumber.getText().toString(), mEtPassword.getText().toString());
                UIUtils.hideIME(mEtPassword);
                break;
            default:
                break;
        }
    }
}
