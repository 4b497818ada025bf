/*
 * A profile-completion screen whose views come from ButterKnife @Bind fields and whose four rows
 * send their clicks to onViewClicked. Only the third row acts: it opens a date picker and writes
 * the chosen date into txtAge as yyyy-MM-dd. initTitleBar uses the bound title views, so binding
 * has to happen before initView runs.
 */
package com.lorrilio.today.news.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.lorrilio.today.news.R;
import com.lorrilio.today.news.ui.activity.base.BaseActivity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.DateTimePicker;
import unnamed.TitleBar;

public class FillPersonInfoActivity extends BaseActivity {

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
        return R.layout.activity_fill_person_info;
    }

    @Override
    public void initView() {

        initTitleBar();

    }

    @Override
    public void initData() {

    }

    @Bind(R.id.title_back)
    TextView titleBack;
    @Bind(R.id.title_middle)
    TextView titleMiddle;
    @Bind(R.id.title_right)
    TextView titleRight;

    /**
     * Shows the back and middle title labels and sets the title text. Back finishes this activity;
     * titleRight keeps whatever the layout gives it.
     */
    void initTitleBar() {
        titleBack.setVisibility(View.VISIBLE);
        titleMiddle.setVisibility(View.VISIBLE);
        titleMiddle.setText("完善资料");

        titleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Bind(R.id.txt_nickName)
    TextView txtNickName;
    @Bind(R.id.layout_1)
    RelativeLayout layout1;
    @Bind(R.id.txt_sex)
    TextView txtSex;
    @Bind(R.id.layout_2)
    RelativeLayout layout2;
    @Bind(R.id.txt_age)
    TextView txtAge;
    @Bind(R.id.layout_3)
    RelativeLayout layout3;
    @Bind(R.id.txt_telephone)
    TextView txtTelephone;
    @Bind(R.id.layout_4)
    RelativeLayout layout4;

    @OnClick({R.id.layout_1, R.id.layout_2, R.id.layout_3, R.id.layout_4})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_1:
                break;
            case R.id.layout_2:
                break;
            case R.id.layout_3:

                showDatePicker();

                break;
            case R.id.layout_4:
                break;
        }
    }

    void showDatePicker() {

        new DateTimePicker.Builder(this, new DateTimePicker.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                txtAge.setText(dateFormat.format(date));
            }
        })
                .setType(new boolean[]{true,true,true,false,false,false})
                .setCancelText("取消")
                .setSubmitText("确定")
                .setContentSize(20)
                .setTitleText("请选择时间")
                .setCyclic(false)
                .build()
                .show();

    }
}
