/*
 * Base for the app's activities. Its final onCreate fixes the setup order: optional SlidingLayout,
 * entry in the shared activities list, presenter, layout, view binding, then the initView,
 * initData and initListener hooks. Subclasses therefore customize only through those hooks. Static
 * state is shared by every instance: the live activities, the resumed one, and the last back-press
 * time used by the press-twice check on MainActivity. It also wraps EventBus registration and a
 * permission flow, in which checkAndRequestPermissions stores a callback that
 * onRequestPermissionsResult later answers.
 */
package com.lorrilio.today.news.ui.activity.base;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.chaychan.lib.SlidingLayout;
import com.lorrilio.today.news.ui.activity.MainActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

import org.greenrobot.eventbus.EventBus;

import unnamed.BasePresenter;
import unnamed.PermissionCallback;
import unnamed.TitleBar;

public abstract class BaseActivity<T extends BasePresenter> extends AppCompatActivity {
    protected T presenter;

    /**
     * Kept so the init hooks, which take no arguments, can still read the state passed to
     * onCreate.
     */
    protected Bundle savedInstanceState;

    /**
     *
     * 上次按返回键的时间
     */
    private static long lastBackPressTime;

    /**
     * 全局持有的当前运行的 activity
     */
    private static Activity currentActivity;
    /**
     * 所有尚未销毁的 activity
     */
    public static List<Activity> activities = new LinkedList<>();
    /**
     * Set by each checkAndRequestPermissions call and read by onRequestPermissionsResult, so a
     * second request made before the first is answered replaces the first request's callback.
     */
    public PermissionCallback permissionCallback;

    protected abstract int getLayoutId();

    /**
     * The default gives no presenter, which the null check in onDestroy allows.
     */
    protected T createPresenter() {
        return null;
    }

    /** Title bar hooks: the screens draw their bars in their layouts, so no bar is added. */
    protected TitleBar createTitleBar() {
        return null;
    }

    public boolean hasTitleBar() {
        return false;
    }

    public boolean isStatusBarTranslucent() {
        return false;
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Done before setContentView, and for every activity unless a subclass overrides
        // isSlidingEnabled to return false.
        if (isSlidingEnabled()) {
            SlidingLayout mSlidingLayout = new SlidingLayout(this);
            // 绑定到当前 Activity
            mSlidingLayout.bindActivity(this);
        }
        this.savedInstanceState = savedInstanceState;
        synchronized (activities) {
            activities.add(this);
        }
        // The presenter exists before the layout and hooks run, so initView and the later hooks
        // may use it.
        presenter = createPresenter();
        setContentView(getLayoutId());
        // Binding has to follow setContentView, because it looks up views in the inflated layout,
        // and precede initView, which may use the bound fields.
        ButterKnife.bind(this);
        initView();
        initData();
        initListener();
    }


    public boolean isSlidingEnabled() {
        return true;
    }

    public void initView() {
    }

    public void initData() {
    }

    public void initListener() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the resumed activity is held, and onPause clears it, so getCurrentActivity returns
        // null between a pause and the next resume.
        currentActivity = this;
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        currentActivity = null;
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        synchronized (activities) {
            activities.remove(BaseActivity.this);
        }
        if (presenter != null) {
            presenter.detachView();
        }
        // When the last tracked activity is destroyed, the whole process exits, but not when it is
        // only recreated for a configuration change such as a rotation.
        if (activities.size() == 0 && !isChangingConfigurations()) {
            System.exit(0);
        }
    }

    /**
     * Asks every tracked activity to finish; each one removes itself from the list later, in its
     * own onDestroy.
     */
    public static void finishAll() {
        for (ListIterator iterator = activities.listIterator();
             iterator.hasNext(); ) {
            Activity activity = (Activity) iterator.next();
            activity.finish();

        }
    }

    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    @Override
    public void onBackPressed() {
        // On MainActivity a first press only records the time, and a second press within 2000 ms
        // goes back. Example: last press at 10000 and a press at 11500 give 1500, not over 2000,
        // so super.onBackPressed runs. The time is static and shared by all instances.
        if (currentActivity instanceof MainActivity &&
                System.currentTimeMillis() - lastBackPressTime > 2000) {
            lastBackPressTime = System.currentTimeMillis();
        } else {
            super.onBackPressed();
        }
    }

    public boolean isRegistered(Object subscriber) {
        return EventBus.getDefault().isRegistered(subscriber);
    }

    /**
     * Checked first so that repeated calls do nothing, since EventBus refuses to register the same
     * subscriber twice.
     */
    public void register(Object subscriber) {
        if (!isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public void unregister(Object subscriber) {
        if (isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    /**
     * Only permissions not yet granted are requested, under request code 1. If all are already
     * granted, onGranted runs before this method returns. Example: CAMERA granted and RECORD_AUDIO
     * not gives a request for RECORD_AUDIO alone.
     */
    public void checkAndRequestPermissions(String[] permissions, PermissionCallback permissionCallback) {
        this.permissionCallback = permissionCallback;
        final List<String> permissionsList = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            // 检查权限是否授予了
            int result = ContextCompat.checkSelfPermission(BaseActivity.this, permissions[i]);
            //添加还未授予的权限到permissionsList中
            if (result != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(permissions[i]);
            }
        }
        //申请没有授予的权限
        if (!permissionsList.isEmpty()) {
            ActivityCompat.requestPermissions(BaseActivity.this, permissionsList.toArray(new String[permissionsList.size()]),
                    1);
        } else {
            permissionCallback.onGranted();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissionsList[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissionsList, grantResults);
        //onRequestPermissionsResult接收请求结果，并通过grantResults是否全为PackageManager.PERMISSION_GRANTED判断是否授予了全部请求的权限
        switch (requestCode) {
            case 1:
                try {
                    //收集被拒绝的权限
                    if(grantResults.length > 0 ){
                        List<String> permissionsNeeded = new ArrayList<>();
                        // grantResults and permissionsList are parallel arrays. The denied names
                        // are passed to onDenied, and onGranted runs when none were denied.
                        for (int i = 0; i < grantResults.length; i++) {
                            int grantResult = grantResults[i];
                            String permission = permissionsList[i];
                            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                                permissionsNeeded.add(permission);
                            }
                        }
                        if (permissionsNeeded.isEmpty()) {
                            permissionCallback.onGranted();
                        } else {
                            permissionCallback.onDenied(permissionsNeeded);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }
}
