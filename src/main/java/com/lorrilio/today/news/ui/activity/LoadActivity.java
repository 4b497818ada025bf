/*
 * A phone-and-password login screen. initView wires the views and shows the default country +86,
 * then initData lets intent extras replace the country and prefill the phone. Tapping the country
 * text opens CountryListActivity, whose pick replaces countryCode and countryName. doLogin
 * validates input in order, shows a loading dialog and calls ApiService.login. Success stores the
 * token with the country code and opens MainActivity, while an error dismisses the dialog and
 * toasts the message. The title's right label goes to registration and finishes this screen.
 */
package com.lorrilio.today.news.ui.activity;

import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrilio.today.news.R;
import com.lorrilio.today.news.ui.activity.base.BaseActivity;

import unnamed.ApiService;
import unnamed.CustomToast;
import unnamed.KeyboardUtils;
import unnamed.LoadingDialog;
import unnamed.ResponseCallback;
import unnamed.TitleBar;
import unnamed.UiUtils;
import unnamed.UserStore;

public class LoadActivity extends BaseActivity implements View.OnClickListener {
    String TAG = LoadActivity.class.getSimpleName();

    @Override
    protected TitleBar createTitleBar() {
        return null;
    }

    @Override
    public boolean hasTitleBar() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_load;
    }

    TextView titleRight;
    LinearLayout countryLayout;
    TextView countryText;
    TextView codeText;
    EditText phoneEdit;
    ImageView eyeIcon;
    EditText passwordEdit;
    Button loginButton;
    TextView forgetPasswordText;

    @Override
    public void initView() {

        initTitleBar();

        countryLayout = (LinearLayout) findViewById(R.id.loadCountryLayout);
        countryText = (TextView) findViewById(R.id.countryText);
        codeText = (TextView) findViewById(R.id.countryCodeText);
        eyeIcon = (ImageView) findViewById(R.id.loadEyeIcon);
        loginButton = (Button) findViewById(R.id.loadLoginButton);
        forgetPasswordText = (TextView) findViewById(R.id.forgetPasswordText);
        phoneEdit = (EditText) findViewById(R.id.phoneEdit);
        passwordEdit = (EditText) findViewById(R.id.passwordEdit);

        countryLayout.setOnClickListener(this);
        countryText.setOnClickListener(this);
        eyeIcon.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        forgetPasswordText.setOnClickListener(this);

        eyeIcon.setImageResource(R.mipmap.showpazz);
        countryText.setText(countryName);
        codeText.setText(countryCode);

    }

    /**
     * Kept with its leading plus. doLogin strips the plus for the request, but UserStore gets the
     * value as held: +86 sends 86 and stores +86.
     */
    String countryCode = "+86";
    String countryName = "中国";

    String telephone = "";

    /**
     * Writes to codeText, countryText and phoneEdit, so initView must have run first; a missing
     * extra leaves its default.
     */
    void fillFromIntent() {
        String code = getIntent().getStringExtra("country_code");
        String name = getIntent().getStringExtra("country_name");
        String phone = getIntent().getStringExtra("telephone");
        // Intent extras replace the shown and the used country, so login uses the prefilled one.
        if (null != code) {
            countryCode = code;
            codeText.setText(code);
        }
        if (null != name) {
            countryName = name;
            countryText.setText(name);
        }
        if (null != phone) {
            phoneEdit.setText(phone);
        }
    }

    @Override
    public void initData() {
        this.fillFromIntent();
    }

    /**
     * Registration replaces this screen rather than stacking on it, since finish follows
     * startActivity.
     */
    void initTitleBar() {
        titleRight = (TextView) findViewById(R.id.title_right);
        titleRight.setText("新用户注册");

        titleRight.setVisibility(View.VISIBLE);

        titleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoadActivity.this.startActivity(new Intent(LoadActivity.this, RegisterActivity.class));
                LoadActivity.this.finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request 1 is the one sent when the country text is tapped, and 1 is the result code
        // CountryListActivity sets along with its country_code and country_name extras. Any other
        // result, such as backing out without a pick, leaves the country unchanged.
        if (requestCode == 1 && resultCode == 1) {
            countryCode = data.getExtras().getString("country_code");
            countryName = data.getStringExtra("country_name");
            countryText.setText(countryName);
            codeText.setText(countryCode);
        }
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Tapping the surrounding country row only hides the keyboard; only countryText itself
            // opens the list.
            case R.id.loadCountryLayout:

                KeyboardUtils.hideKeyboard(this);

                break;
            case R.id.countryText:
                startActivityForResult(new Intent(LoadActivity.this, CountryListActivity.class), 1);
                break;
            case R.id.loadEyeIcon:

                togglePasswordVisibility();

                break;
            case R.id.loadLoginButton:

                this.doLogin();

                break;
            case R.id.forgetPasswordText:

                startActivity(new Intent(this, ResetPasswordActivity.class));

                break;
            default:
                break;

        }
    }

    /**
     * Checks run in order, and the first failure shows its toast and stops. The order is: a chosen
     * country, a non-empty phone, a non-empty password, then at least 6 characters, so a
     * 5-character password gets the length toast. The request reads the fields again when it is
     * built.
     */
    void doLogin() {

        if (countryCode.equals("")) {

            new CustomToast(LoadActivity.this, R.layout.toast, "请选择国家和地区").show();

            return;

        }

        if (phoneEdit.getText().toString().length() == 0) {

            new CustomToast(LoadActivity.this, R.layout.toast, "请输入手机号码").show();

            return;

        }

        if (passwordEdit.getText().toString().length() == 0) {

            new CustomToast(LoadActivity.this, R.layout.toast, "请输入密码").show();

            return;

        }

        if (passwordEdit.getText().toString().length() < 6) {

            new CustomToast(LoadActivity.this, R.layout.toast, "密码长度最少6位").show();

            return;

        }

        LoadingDialog.show(this, "卖力加载中...");

        // Both callbacks dismiss the loading dialog; on success the response object is cast to
        // String and used as the token.
        ApiService.getInstance().login(countryCode.replace("+", ""), phoneEdit.getText().toString(), passwordEdit.getText().toString(), false, new ResponseCallback() {
            @Override
            public void onSuccess(Object success) {
                onLoginSuccess((String) success);
            }

            public void onLoginSuccess(String token) {
                /*
                 * 存储国家代码
                 * 跳转到主界面
                 */
                UserStore.saveLoginInfo(token, countryCode);

                LoadingDialog.dismiss();

                Intent intent = new Intent(LoadActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void onError(int statusCode, String errorMessage) {

                LoadingDialog.dismiss();

                UiUtils.showToast(errorMessage);
            }
        });

    }

    /**
     * Starts false to match the masked input and the showpazz icon set in initView; each toggle
     * flips it together with the input type and the icon.
     */
    boolean passwordVisible = false;

    void togglePasswordVisibility() {
        if (passwordVisible) {
            // Masked dots.
            passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            eyeIcon.setImageResource(R.mipmap.showpazz);
            passwordVisible = false;
        } else {
            // Plain characters.
            passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            eyeIcon.setImageResource(R.mipmap.hidepasss);
            passwordVisible = true;
        }
    }

}
