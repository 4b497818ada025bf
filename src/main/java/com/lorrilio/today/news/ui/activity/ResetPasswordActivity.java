/*
 * Lets a user reset a phone-account password with an SMS verification code. initView binds the
 * views and routes their clicks through onClick, and initData resumes any countdown still running
 * on the shared CountdownTimer. Sending a code checks the phone field, may first show a slide
 * captcha, then calls requestVerifyCode, which starts a 60-second countdown. Submitting checks
 * every field, calls the reset API and, on success, stores the returned login data, writes the
 * user id and password to "sys_setting" and starts auto-login. The country comes back from
 * CountryListActivity with request code 1 and result code 1.
 */
package com.lorrilio.today.news.ui.activity;

import android.content.Intent;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrilio.today.news.R;
import com.lorrilio.today.news.application.GoldenApplication;
import com.lorrilio.today.news.ui.activity.base.BaseActivity;

import org.json.JSONObject;

import unnamed.ActivityUtils;
import unnamed.ApiService;
import unnamed.CountdownTimer;
import unnamed.CustomToast;
import unnamed.LoadingDialog;
import unnamed.LoginHelper;
import unnamed.PreferenceStore;
import unnamed.ResponseCallback;
import unnamed.SwipeCaptchaDialog;
import unnamed.TitleBar;
import unnamed.UiUtils;
import unnamed.UserStore;

public class ResetPasswordActivity extends BaseActivity implements View.OnClickListener {
    String TAG = ResetPasswordActivity.class.getSimpleName();

    /**
     * Defaults to "+86". Both API calls strip the "+", so "+86" is sent as "86". onActivityResult
     * replaces it when a country is picked.
     */
    String countryCode = "+86";
    String countryName = "中国";
    LinearLayout backLayout;

    TextView countryNameView;
    TextView countryCodeView;
    EditText phoneEdit;
    EditText verifyCodeEdit;
    EditText passwordEdit;
    ImageView passwordToggleIcon;

    TextView sendCodeButton;
    Button submitButton;

    /**
     * Starts false, which matches the close_eyes icon that initView sets. Only
     * togglePasswordVisibility changes it.
     */
    boolean passwordVisible = false;
    TextView loginEntry;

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
        return R.layout.layout_reset_passwork;
    }

    @Override
    public void initView() {
        initLoginEntry();

        backLayout = findViewById(R.id.layout_back);

        countryNameView = findViewById(R.id.tv_phone_city);
        countryCodeView = findViewById(R.id.tv_phone_code);
        sendCodeButton = findViewById(R.id.tv_send_register_code);
        submitButton = findViewById(R.id.btn_register_sure);

        passwordToggleIcon = findViewById(R.id.psw_visual_switch_iv);

        phoneEdit = findViewById(R.id.register_account_et);
        verifyCodeEdit = findViewById(R.id.register_verification_code_et);
        passwordEdit = findViewById(R.id.register_pwd_et);

        backLayout.setOnClickListener(this);
        countryNameView.setOnClickListener(this);
        passwordToggleIcon.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        passwordToggleIcon.setImageResource(R.drawable.close_eyes);


        countryNameView.setText(countryName);
        countryCodeView.setText(countryCode);

    }

    // Resumes a running SMS code countdown on the send button
    @Override
    public void initData() {
        // The timer is a singleton, so its remaining seconds outlive this activity. If the screen
        // is reopened 20 seconds after a code was sent, the button is reattached to the same
        // countdown and stays grey and unclickable.
        if(CountdownTimer.getInstance().remainingSeconds > 0) {
            CountdownTimer.getInstance().attach(sendCodeButton);
            sendCodeButton.setBackgroundResource(R.drawable.bg_gray_sms_code_button);
            sendCodeButton.setClickable(false);
        }
    }

    void initLoginEntry() {
        // Opens LoadActivity and finishes this screen, so pressing back there does not return
        // here.
        loginEntry = (TextView) findViewById(R.id.tv_register_from_login);
        loginEntry.setVisibility(View.VISIBLE);
        loginEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ResetPasswordActivity.this, LoadActivity.class));
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.layout_back:
                ActivityUtils.goBack(ResetPasswordActivity.this);
                break;
            case R.id.tv_phone_city:
                // Request code 1 must match the check in onActivityResult, or the chosen country
                // is ignored.
                startActivityForResult(new Intent(this, CountryListActivity.class), 1);
                break;
            case R.id.tv_send_register_code:
                sendVerifyCode();
                break;
            case R.id.psw_visual_switch_iv:
                togglePasswordVisibility();
                break;
            case R.id.btn_register_sure:
                submitResetPassword();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 1 is handled. In that case data is read without a null check, so the
        // country screen must send both extras.
        if(requestCode == 1 && resultCode == 1) {
            countryCode = data.getExtras().getString("country_code");
            countryName = data.getStringExtra("country_name");
            countryNameView.setText(countryName);
            countryCodeView.setText(countryCode);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    void sendVerifyCode() {
        // With the "+86" default this branch is reached only if the country screen returned an
        // empty code.
        if(countryCode.equals("")) {
            new CustomToast(this, R.layout.tips_custom_toast, "请选择国家和地区").show();
            return;
        }

        if(phoneEdit.getText().toString().length() == 0) {
            new CustomToast(ResetPasswordActivity.this, R.layout.tips_custom_toast, "请输入手机号码").show();
        } else {
            // The captcha appears only when init params are loaded, their slide flag is "1" and
            // captchaPassCount is 0. In every other case the code is requested at once, including
            // when sysInitParams is null.
            if(GoldenApplication.sysInitParams != null && GoldenApplication.sysInitParams.getSlide().equals("1")) {
                if(GoldenApplication.captchaPassCount == 0) {
                    SwipeCaptchaDialog slideCaptchaDialog = new SwipeCaptchaDialog(ResetPasswordActivity.this, new SwipeCaptchaDialog.CaptchaListener() {
                        @Override
                        public void onCaptchaMatched() {
                            requestVerifyCode();
                        }

                        @Override
                        public void onCaptchaFailed() {
                            // Makes the send button clickable again after a failed captcha, so the
                            // user can retry.
                            sendCodeButton.setClickable(true);
                            UiUtils.showToast("匹配失败");
                        }
                    });
                    slideCaptchaDialog.show();
                } else {
                    requestVerifyCode();
                }
            } else {
                requestVerifyCode();
            }
        }
    }

    void requestVerifyCode() {
        // The loading dialog is dismissed in both callbacks, so each request ends with it closed.
        LoadingDialog.show(ResetPasswordActivity.this, "卖力加载中...");
        // The literal "2" is passed through unchanged as the first argument of requestAuthCode.
        ApiService.getInstance().requestAuthCode("2", countryCode.replace("+", ""),
                phoneEdit.getText().toString(), new ResponseCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        LoadingDialog.dismiss();
                        UiUtils.showToast("请求成功发送");
                        // The button is disabled and greyed only after the server accepts the
                        // request. After an error it stays clickable for another try.
                        CountdownTimer.getInstance().start(60, sendCodeButton);
                        sendCodeButton.setClickable(false);
                        sendCodeButton.setBackgroundResource(R.drawable.bg_gray_sms_code_button);
                    }

                    @Override
                    public void onError(int code, String message) {
                        LoadingDialog.dismiss();
                        UiUtils.showToast(message);
                    }
                });
    }

    /**
     * Checks run in a fixed order: country, phone, code, empty password, then password length. The
     * first one that fails shows a toast and stops. For example, "abc12" has length 5, fails the
     * length check and shows the minimum-length toast with no request sent.
     */
    void submitResetPassword() {
        if(countryCode.equals("")) {
            new CustomToast(this, R.layout.tips_custom_toast, "请选择国家和地区").show();
            return;
        }

        if(phoneEdit.getText().toString().length() == 0) {
            new CustomToast(ResetPasswordActivity.this, R.layout.tips_custom_toast, "请输入手机号码").show();
        } else if(verifyCodeEdit.getText().toString().length() == 0) {
            new CustomToast(ResetPasswordActivity.this, R.layout.tips_custom_toast, "请输入验证码").show();
        } else if(passwordEdit.getText().toString().length() == 0) {
            new CustomToast(ResetPasswordActivity.this, R.layout.tips_custom_toast, "请输入密码").show();
        } else if(passwordEdit.getText().toString().length() < 6) {
            new CustomToast(ResetPasswordActivity.this, R.layout.tips_custom_toast, "密码长度最少6位").show();
        } else {
            LoadingDialog.show(this, "卖力加载中...");
            ApiService.getInstance().resetPassword(countryCode.replace("+", ""), phoneEdit.getText().toString(),
                    verifyCodeEdit.getText().toString(), passwordEdit.getText().toString(), new ResponseCallback<String>() {
                        @Override
                        public void onSuccess(String data) {
                            Log.i(TAG, " ok");
                            // The raw response is stored with the country code before auto-login
                            // starts. saveUserInfo then writes the keys that SplashActivity reads
                            // on the next launch.
                            UserStore.saveLoginInfo(data, countryCode);
                            LoadingDialog.dismiss();
                            saveUserInfo(data);
                            LoginHelper.autoLogin(ResetPasswordActivity.this);
                        }

                        @Override
                        public void onError(int code, String message) {
                            Log.i(TAG, " failed message = " + message);
                            LoadingDialog.dismiss();
                            UiUtils.showToast(message);
                        }
                    });

        }
    }

    /**
     * Missing "userid" or "password" keys leave empty strings, and those are still written.
     * SplashActivity then treats them as absent and shows registration. If the response is not
     * valid JSON, the exception is caught, and because the JSONObject is built before any put,
     * nothing is written.
     */
    void saveUserInfo(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            String code;
            String userId = "";
            String password = "";
            if (jsonObject.has("code")) {
                code = jsonObject.getString("code");
            }

            if (jsonObject.has("userid")) {
                userId = jsonObject.getString("userid");
            }

            if (jsonObject.has("password")) {
                password = jsonObject.getString("password");
            }

            // A new PreferenceStore on "sys_setting" is created for each write, the same store
            // name that SplashActivity reads.
            new PreferenceStore("sys_setting").put("user_id", userId);
            new PreferenceStore("sys_setting").put("user_password", password);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Switches between the masked and visible password input types and keeps the eye icon and the
     * flag in step. It does not clear the typed text.
     */
    void togglePasswordVisibility() {
        if(passwordVisible) {
            passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT |InputType.TYPE_TEXT_VARIATION_PASSWORD);
            passwordToggleIcon.setImageResource(R.drawable.close_eyes);
            passwordVisible = false;
        } else {
            passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT |InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            passwordToggleIcon.setImageResource(R.drawable.open_eyes);
            passwordVisible = true;
        }
    }
}
