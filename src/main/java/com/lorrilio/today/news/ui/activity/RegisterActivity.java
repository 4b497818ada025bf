/*
 * Phone-number registration screen. The user picks a country through CountryListActivity, enters a
 * phone number, requests a verification code, then enters the code and a password and registers.
 * The code request can be gated by a slide captcha. Both server calls go through ApiService with
 * callbacks that close the loading dialog, and error code 999 from either one offers to switch to
 * LoadActivity using the values already entered. A successful registration stores the login data
 * and opens the main screen. A shared CountdownTimer keeps the send-code button disabled across
 * visits to this screen.
 */
package com.lorrilio.today.news.ui.activity;

import android.app.Dialog;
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

import unnamed.ApiService;
import unnamed.ResponseCallback;
import unnamed.BrowserNavigator;
import unnamed.BasePresenter;
import unnamed.AppUtils;
import unnamed.UserStore;
import unnamed.KeyboardUtils;
import unnamed.LoadingDialog;
import unnamed.CountdownTimer;
import unnamed.UiUtils;
import unnamed.ConfirmDialog;
import unnamed.TipDialog;
import unnamed.SwipeCaptchaDialog;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    String TAG=RegisterActivity.class.getSimpleName();
    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public boolean isStatusBarTranslucent() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    /**
     * Looks up the views, routes their clicks to onClick and shows the default country. The title
     * comes from the config's app name, with a fixed fallback when the config or name is null or
     * reading them throws.
     */
    @Override
    public void initView() {
        initLoginLink();
        countryLayout =  findViewById(R.id.country_layout);
        countryNameText = findViewById(R.id.country_name);
        countryCodeText = findViewById(R.id.country_code);

        sendCodeButton = findViewById(R.id.send_code);
        registerButton = findViewById(R.id.register);

        agreementLink = findViewById(R.id.read_agreement);
        agreementLink.setText("<<用户协议>>");

        titleText = findViewById(R.id.tv_title);
        passwordToggleIcon = findViewById(R.id.eye);
        phoneInput = findViewById(R.id.phone);
        codeInput = findViewById(R.id.code);
        passwordInput =  findViewById(R.id.password);

        countryLayout.setOnClickListener(this);
        countryNameText.setOnClickListener(this);
        passwordToggleIcon.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        agreementLink.setOnClickListener(this);

        passwordToggleIcon.setImageResource(R.drawable.open_eye);
        countryNameText.setText(countryName);
        countryCodeText.setText(countryCode);

        try {
            if(GoldenApplication.sysInitParams != null && GoldenApplication.sysInitParams.getAppname() != null)
            {
                titleText.setText(GoldenApplication.sysInitParams.getAppname());
            }
            else
            {
                titleText.setText("金色头条注册有奖");
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            titleText.setText("金色头条注册有奖");
        }
    }

    /**
     * The countdown is a singleton that can outlive this activity. If seconds remain from an
     * earlier request, the button is attached to it again and kept unclickable until the countdown
     * ends.
     */
    @Override
    public void initData() {
        if(CountdownTimer.getInstance().remainingSeconds > 0) {
            CountdownTimer.getInstance().attach(this.sendCodeButton);
            this.sendCodeButton.setBackgroundResource(R.drawable.count_down_button_bg);
            this.sendCodeButton.setClickable(false);
        }
    }

    /**
     * The title bar's right menu item opens LoadActivity. This screen is not finished, so it stays
     * on the back stack.
     */
    void initLoginLink() {
        this.loginLink = findViewById(R.id.right_menu);
        loginLink.setText("登录");
        loginLink.setVisibility(View.VISIBLE);
        loginLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(RegisterActivity.this, LoadActivity.class));

            }
        });
    }

    TextView loginLink;
    LinearLayout countryLayout;
    TextView countryNameText;
    TextView countryCodeText;
    TextView sendCodeButton;
    EditText passwordInput;
    EditText phoneInput;
    EditText codeInput;
    TextView agreementLink;
    Button registerButton;
    TextView titleText;
    ImageView passwordToggleIcon;
    /**
     * Kept with its plus sign for display. The plus is removed before the code is sent, so "+86"
     * goes out as "86".
     */
    String countryCode = "+86";
    String countryName = "中国";

    /**
     * Tapping the country row only hides the keyboard. Tapping the country name opens the country
     * list with request code 1, which onActivityResult checks for.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.country_layout:
                KeyboardUtils.hideKeyboard(this);
                break;
            case R.id.country_name:
                Intent country_list_intent = new Intent(this, CountryListActivity.class);
                startActivityForResult(country_list_intent,1);
                break;
            case R.id.read_agreement:
                BrowserNavigator.openBrowserWithUrl(this, ApiService.getInstance().policyUrl);
                break;
            case R.id.eye:
                togglePasswordVisibility();
                break;
            case R.id.send_code:
                sendVerifyCode();
                break;
            case R.id.register:
                doRegister();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result is applied only when both the request code and the result code are 1. The
        // intent is then expected to be non-null, and it carries the country code and name that
        // replace the current ones.
        if(requestCode == 1 && resultCode == 1)
        {
            countryCode =  data.getExtras().getString("country_code");
            countryName =  data.getStringExtra("country_name");
            this.countryNameText.setText(countryName);
            this.countryCodeText.setText(countryCode);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The country code and phone number must be non-empty, otherwise a tip is shown and nothing is
     * sent. The phone number itself is not checked for format.
     */
    void sendVerifyCode()
    {
        if(countryCode.equals("")) {
            new TipDialog(this, 2130968698, "请选择国家和地区").show();
        }
        else if(phoneInput.getText().toString().length() == 0)
        {
            new TipDialog(this, 2130968698, "请输入手机号码").show();
        }
        else
        {
            // The slide captcha is shown only when the config switch is "1" and captchaPassCount is 0.
            // A failed match just re-enables the button and toasts, and it does not request a
            // code.
            if(GoldenApplication.sysInitParams != null && GoldenApplication.sysInitParams.getSlide().equals("1") && GoldenApplication.captchaPassCount == 0)
            {
                new SwipeCaptchaDialog(this, new SwipeCaptchaDialog.CaptchaListener() {
                    @Override
                    public void onCaptchaMatched() {
                        requestVerifyCode();
                    }

                    @Override
                    public void onCaptchaFailed() {
                        sendCodeButton.setClickable(true);
                        UiUtils.showToast("匹配失败");
                    }
                }
                ).show();
            }
            else {
                requestVerifyCode();
            }
        }
    }

    /**
     * Shows the loading dialog, then sends "1", the country code without its plus sign and the
     * phone number. On success the returned data is ignored, a 60-second countdown starts on the
     * button and the button is disabled. Error code 999 opens the already-registered dialog, using
     * the server message as its title. Any other error is shown as a toast.
     */
    void requestVerifyCode() {
        LoadingDialog.show(this,"卖力加载中...");
        ApiService.getInstance().requestAuthCode("1", countryCode.replace("+", ""), phoneInput.getText().toString(), new ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                handleSuccess((String)data);
            }

            public void handleSuccess(String data) {
                LoadingDialog.dismiss();
                UiUtils.showToast("请求成功发送");
                CountdownTimer.getInstance().start(60L, sendCodeButton);
                sendCodeButton.setClickable(false);
                sendCodeButton.setBackgroundResource(R.drawable.count_down_button_bg);
            }
            @Override
            public void onError(int code, String message) {
                LoadingDialog.dismiss();
                if(code == 999)
                {
                    String title = message;
                    String msg = "号码"+phoneInput.getText().toString()+"已被注册,您可以使用该号码直接登录";
                    showAlreadyRegisteredDialog(title, msg);
                }
                else
                {
                    UiUtils.showToast(message);
                }

            }
        });
    }

    /**
     * Confirming opens LoadActivity with the country code, country name and phone number as
     * extras, and finishes this screen. Declining only closes the dialog so registration can
     * continue.
     */
    void showAlreadyRegisteredDialog(String title, String message)
    {
        new ConfirmDialog(this, R.style.guide_dialog_style, message
                , new ConfirmDialog.ButtonListener() {
            @Override
            public void onButtonClick(Dialog dialog, boolean isConfirmed) {
                if (isConfirmed) {
                    Intent intent =  new Intent(RegisterActivity.this, LoadActivity.class);
                    intent.putExtra("country_code",countryCode);
                    intent.putExtra("country_name",countryName);
                    intent.putExtra("telephone",phoneInput.getText().toString());
                    startActivity(intent);
                    finish();
                } else {
                    dialog.dismiss();
                }
            }
        })
                .enableCancelable()
                .setNegativeTextColor("#eea914")
                .setPositiveTextColor("#eea914")
                .setPositiveText("前往登录")
                .setNegativeText("继续注册")
                .setTitle(title)
                .show();

    }

    /**
     * The fields are checked in order, and the first failure shows its tip and stops. A password
     * is accepted on length alone: 5 characters are rejected, 6 pass.
     */
    void doRegister()
    {
        if(countryCode.equals("")) {
            new TipDialog(this, 2130968698, "请选择国家和地区").show();
        }
        else if(phoneInput.getText().toString().length() == 0)
        {
            new TipDialog(this, 2130968698, "请输入手机号码").show();
        }
        else if(codeInput.getText().toString().length() == 0)
        {
            new TipDialog(this, 2130968698, "请输入验证码").show();
        }
        else if(passwordInput.getText().toString().length() == 0)
        {
            new TipDialog(this, 2130968698, "请输入密码").show();
        }
        else if(passwordInput.getText().toString().length() < 6)
        {
            new TipDialog(this, 2130968698, "密码长度最少6位").show();
        }
        else
        {
            LoadingDialog.show(this, "卖力加载中...");
            ApiService.getInstance().register(countryCode.replace("+", "")
                    , phoneInput.getText().toString(), codeInput.getText().toString(), passwordInput.getText().toString()
                    , new ResponseCallback() {
                        @Override
                        public void onSuccess(Object data) {
                            handleSuccess((String)data);
                        }

                        // The raw response string is saved together with the current country code
                        // before moving to the main screen.
                        public void handleSuccess(String data) {
                            Log.i(TAG," ok");
                            LoadingDialog.dismiss();
                            UserStore.saveLoginInfo(data, countryCode);
                            AppUtils.navigateToMain(RegisterActivity.this);
                        }
                        @Override
                        public void onError(int code, String message) {
                            Log.i(TAG," failed message = "+message);
                            LoadingDialog.dismiss();
                            if(code == 999)
                            {
                                String title = message;
                                String msg = "号码"+phoneInput.getText().toString()+"已被注册,您可以使用该号码直接登录";
                                showAlreadyRegisteredDialog(title, msg);
                            }
                            else
                            {
                                UiUtils.showToast(message);
                            }
                        }
            });
        }
    }

    /**
     * Switches the password field between the hidden and visible-password input types and swaps
     * the eye icon to match the new state.
     */
    boolean passwordVisible = false;
    void togglePasswordVisibility() {
        if (passwordVisible) {
            passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
            passwordToggleIcon.setImageResource(R.drawable.closed_eye);
            passwordVisible = false;
        } else {
            passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
            passwordToggleIcon.setImageResource(R.drawable.open_eye);
            passwordVisible = true;
        }
    }
}
