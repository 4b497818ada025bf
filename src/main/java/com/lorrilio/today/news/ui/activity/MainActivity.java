/*
 * Hosts the app's bottom menu bar and its tab fragments, all driven by the menu list in
 * GoldenApplication.sysInitParams. initView registers the connectivity receiver and the EventBus
 * subscription, loads each menu entry's name and icons, adds one fragment per recognised menu key,
 * shows the starting tab and then checks for an upgrade. The bar itself is laid out on its first
 * pre-draw, once its height is known. A menu position maps to a fragment through that entry's key:
 * showFragment hides every existing fragment and then shows or adds the chosen one. EventBus
 * events switch tabs or finish the activity, and the back key ends the process when pressed twice
 * within two seconds.
 */
package com.lorrilio.today.news.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewTreeObserver;
import android.widget.Toast;

import com.lorrilio.today.news.R;
import com.lorrilio.today.news.application.GoldenApplication;
import com.lorrilio.today.news.boardcast.NetworkConnectChangedReceiver;
import com.lorrilio.today.news.fragment.HomeFragment;
import com.lorrilio.today.news.fragment.MineFragment;
import com.lorrilio.today.news.fragment.NavigationFragment;
import com.lorrilio.today.news.fragment.SweetListFragment;
import com.lorrilio.today.news.server.DownloadService2;
import com.lorrilio.today.news.ui.activity.base.BaseActivity;
import com.lorrilio.today.news.view.NavigationView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.ConfigKeys;
import unnamed.CheckVpnEvent;
import unnamed.CloseMainActivityEvent;
import unnamed.UrlEvent;
import unnamed.OpenWebPageEvent;
import unnamed.NewsEvent;
import unnamed.BasePresenter;
import unnamed.AppUtils;
import unnamed.FileUtils;
import unnamed.NetworkState;
import unnamed.StoragePermissionHelper;
import unnamed.ConfirmDialog;

public class MainActivity extends BaseActivity implements NavigationView.OnNavigationItemListener {
    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public boolean isStatusBarTranslucent() {
        return false;
    }

    private String TAG=MainActivity.class.getSimpleName();
    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    /**
     * The bar is filled in only inside the pre-draw listener below, where its measured height
     * becomes available.
     */
    private  NavigationView navigationView ;
    /**
     * Set from the bar's measured height on the first pre-draw and passed to setBitmapLayout
     * together with the display width.
     */
    private  int navigationHeight;

    /**
     * The order of steps matters: loadMenuIcons fills menuNames, colorIcons and grayIcons before
     * any pre-draw can read them, and initFragments sets up the fragment manager and fragments
     * before showFragment hides and shows them.
     */
    @Override
    public void initView() {
        registerNetworkReceiver();
        StoragePermissionHelper.requestStoragePermission(this);
        loadMenuIcons();
        // Registers the @Subscribe methods below. The subscription is released either in onDestroy
        // or in exit.
        EventBus.getDefault().register(this);
        // Display width in pixels, captured as a final local so the anonymous listener can pass it
        // to setBitmapLayout.
        final int width = getWindowManager().getDefaultDisplay().getWidth();
        navigationView =  findViewById(R.id.navigate_view);
        // Before layout the measured height is zero, so the bar is built on the first pre-draw
        // instead. The listener stays registered and runs on every frame, but the firstDraw check
        // makes its body run once. Returning true lets each draw go ahead.
        navigationView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (firstDraw == true) {
                    navigationHeight = navigationView.getMeasuredHeight();
                    navigationView.setBitmapLayout(menuNames, colorIcons, grayIcons, width, navigationHeight, MainActivity.this);
                    // This repeats the tab highlight chosen below so that the bar, built after
                    // initView returns, starts on the same position as the fragment shown by
                    // showFragment.
                    if (GoldenApplication.setInfoFlag.equals("1")) {
                        navigationView.setColorLightEx(3);
                    } else {
                        navigationView.setColorLightEx(0);
                    }
                    navigationView.setOnItemClickListener(MainActivity.this);
                    firstDraw = false;
                }
                return true;
            }
        });
        // Fragments are created and added before showFragment runs, so showFragment normally only
        // hides and shows them. With the account's setInfoFlag set to "1", position 3 is assumed to
        // exist in the menu list.
        initFragments();
        if(GoldenApplication.setInfoFlag.equals("1"))
        {
            navigationView.setColorLightEx(3);
            showFragment(3);
        }
        else
        {
            showFragment(0);
        }
        // Runs after the starting tab is shown, so any upgrade dialog appears over it.
        checkUpgrade(); //检查系统升级
    }

    //注册网络广播包
    void registerNetworkReceiver(){
        // The receiver is unregistered in exit() and in onDestroy.
        intentFilter = new IntentFilter();
        // CONNECTIVITY_ACTION is the system broadcast sent when network connectivity changes.
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        networkReceiver = new NetworkConnectChangedReceiver();
        registerReceiver(networkReceiver, intentFilter);
    }

    //注销网络广播包
    void unregisterNetworkReceiver(){
        unregisterReceiver(networkReceiver);
    }

    //消息提醒
    void showUpgradeDialog(String title, String message)
    {
        // Confirming closes this dialog and builds a DownloadService2 intent carrying the upgrade
        // download url. On Wi-Fi the service starts at once; on any other network a second prompt
        // asks first, and the service starts only if the user accepts. Declining or cancelling
        // only closes the dialog.
        new ConfirmDialog(this, R.style.guide_dialog_style, message
        , new ConfirmDialog.ButtonListener() {
            @Override
            public void onButtonClick(Dialog dialog, boolean isConfirmed) {
                if (isConfirmed) {
                    dialog.dismiss();
                    final Intent downloadIntent = new Intent();
                    // The url is read from the config when the button is clicked, not when the
                    // dialog is built.
                    downloadIntent.putExtra("url", GoldenApplication.sysInitParams.getUpgrade().getDownload());
                    // The intent targets the application context, and the service is started from
                    // the application object, not from this activity.
                    downloadIntent.setClass(GoldenApplication.getInstance(), DownloadService2.class);
                    //判断是否是wifi状态
                    if(NetworkState.isWifi())
                    {
                        GoldenApplication.getInstance().startService(downloadIntent);
                        dialog.dismiss();
                    }
                    else
                    {
                        //非wifi下，提醒用户是否下载
                        AlertDialog.Builder builder=new AlertDialog.Builder(MainActivity.this);
                        builder.setTitle("温馨提示");
                        builder.setMessage("您当前未处于wifi状态下，是否确认下载更新?");
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface theDialog, int i) {
                                GoldenApplication.getInstance().startService(downloadIntent);
                            }
                        });

                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                 //do nothing
                            }
                        });
                        builder.setCancelable(false).create();
                        builder.show();
                    }
                } else {
                    dialog.dismiss();
                }
            }
        })
                .enableCancelable()
                .setNegativeTextColor("#eea914")
                .setPositiveTextColor("#eea914")
                .setPositiveText("确认")
                .setNegativeText("取消")
                .setTitle(title)
                .show();

    }

    //系统检查更新
    void checkUpgrade()
    {
        // The dialog appears only when the upgrade flag equals "1". Any exception on the way, for
        // example a missing config or upgrade entry, is printed and leaves the screen without a
        // dialog.
        try {
            if (GoldenApplication.sysInitParams.getUpgrade().getUpgrade().equals("1")) {
                showUpgradeDialog(GoldenApplication.sysInitParams.getUpgrade().getTitle(),GoldenApplication.sysInitParams.getUpgrade().getDescription());
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This runs on every destroy except after exit(), whose System.exit ends the process
        // first, so the receiver and the subscription are released once.
        unregisterNetworkReceiver();
        EventBus.getDefault().unregister(this);
    }

    //接受首页跳转事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void onEventBus(NewsEvent newsEvent)
    {
        this.navigationView.setColorLightEx(0);
        showFragment(0);
    }

    //接受系统关闭主页事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void onEventBus(CloseMainActivityEvent closeMainActivityEvent)
    {
        if (!isFinishing() && !isDestroyed()) {
            Log.i(TAG,"closeMainActivityEvent");
            fragmentManagerHelper.beginTransaction().remove(homeFragment);
            fragmentTransaction.hide(homeFragment);
            finish();
        }
    }

    //接受新闻网页跳转事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void onEventBus(UrlEvent urlEvent)
    {
        Log.i(TAG,"onEventBus1");
        if (!isFinishing() && !isDestroyed()) {
            if(urlEvent != null)
            {
                this.navigationView.setColorLightEx(3);
                showFragment(3);
                EventBus.getDefault().post(new OpenWebPageEvent(urlEvent.url));
            }
        }

    }

    /**
     * Fills three parallel arrays, one slot per menu entry, with the entry's name and its colour
     * and grey bitmaps. Each icon is found by looking for its file name, taken from the icon's
     * url, among the files listed in FileUtils.ICON_DIR. An icon with no matching file leaves its
     * slot null. For example, a four-entry menu gives arrays of length 4, and a missing grey file
     * for entry 2 leaves grayIcons[2] null. Any exception is printed and can leave the arrays null
     * or only partly filled.
     */
    void loadMenuIcons()
    {
        try {
            int menuSize = GoldenApplication.sysInitParams.getMenu().size();
            String[] iconPaths = FileUtils.listFiles(FileUtils.ICON_DIR);
            menuNames = new String[menuSize];
            colorIcons = new Bitmap[menuSize];
            grayIcons = new Bitmap[menuSize];
            for(int i=0;i<menuSize;i++)
            {
                menuNames[i]= GoldenApplication.sysInitParams.getMenu().get(i).getName();
                String colorIco = AppUtils.fileNameFromUrl(GoldenApplication.sysInitParams.getMenu().get(i).getIcon_color());
                String grayIco = AppUtils.fileNameFromUrl(GoldenApplication.sysInitParams.getMenu().get(i).getIcon_gary());
                // This is a substring match, and every match overwrites the slot. If two files
                // contain the name, the last one listed wins.
                for(int j=0;j<iconPaths.length;j++)
                {
                    if(iconPaths[j].indexOf(colorIco) != -1)
                    {
                        colorIcons[i] = BitmapFactory.decodeFile(iconPaths[j]);
                    }

                    if(iconPaths[j].indexOf(grayIco) != -1)
                    {
                        grayIcons[i] = BitmapFactory.decodeFile(iconPaths[j]);
                    }
                }
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Cleared once the bar has been built, so later pre-draws do nothing.
     */
    private boolean firstDraw = true;
    private String[] menuNames;
    private Bitmap[] colorIcons;
    private Bitmap[] grayIcons;
    /**
     * Called by the bar when an item is tapped. The position is the index into the menu list, the
     * same index that showFragment looks up.
     */
    @Override
    public void onMenuItemSelected(int position) {
        showFragment(position);
    }

    /**
     * Each tab fragment is created at most once, and only if its key appears in the menu. Each
     * field stays null for a key the menu does not contain.
     */
    private Fragment homeFragment = null; // 首页-新闻
    private Fragment navigationFragment = null;
    private Fragment mineFragment = null; // 我的
    private Fragment sweetListFragment = null;
    private Fragment extraFragment = null; //多余的菜单
    private List<Fragment> fragments = new ArrayList<>(); // Fragment容器
    /**
     * Starts at 0, so the first back press always falls more than 2000 ms after it and only shows
     * the toast.
     */
    private long lastBackPressTime;

    /**
     * Both fields are replaced by every initFragments and showFragment call. Each holds the most
     * recent transaction, which has already been committed.
     */
    FragmentManager fragmentManagerHelper;
    FragmentTransaction fragmentTransaction;

    private NetworkConnectChangedReceiver networkReceiver;
    private IntentFilter intentFilter;

    /**
     * Uses one transaction that adds a fragment for each recognised key, then commits once. A key
     * that appears twice gets only one fragment, because of the null checks. A key matching none
     * of the four constants gets no fragment.
     */
    void initFragments()
    {
        fragmentManagerHelper = getSupportFragmentManager();
        fragmentTransaction = fragmentManagerHelper.beginTransaction();
        int menuSize = GoldenApplication.sysInitParams.getMenu().size();
        for (int j = 0; j < menuSize; j++) {
            String key = GoldenApplication.sysInitParams.getMenu().get(j).getKey();
            if (key.equals(ConfigKeys.HOME_MENU_KEY)&&homeFragment==null) {
                homeFragment = new HomeFragment();
                fragmentTransaction.add(R.id.fragment_root, homeFragment);
            }
            if (key.equals(ConfigKeys.NAVIGATION_MENU_KEY)&&navigationFragment==null) {
                navigationFragment = new NavigationFragment();
                fragmentTransaction.add(R.id.fragment_root, navigationFragment);
            }
            if (key.equals(ConfigKeys.SWEET_MENU_KEY)&&sweetListFragment == null) {
                sweetListFragment = new SweetListFragment();
                fragmentTransaction.add(R.id.fragment_root, sweetListFragment);
            }
            if (key.equals(ConfigKeys.MINE_MENU_KEY)&&mineFragment == null) {
                mineFragment = new MineFragment();
                fragmentTransaction.add(R.id.fragment_root, mineFragment);
            }
        }
        fragmentTransaction.commit();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // initFragments adds fresh tabs on each create, so the old ones are not restored under them.
        outState.remove("android:support:fragments");
    }
    /**
     * The position must be a valid index into the menu list, or get throws
     * IndexOutOfBoundsException. For example, with keys [home, navigation, sweet, mine] and
     * position 2, all four are hidden, the sweet list is shown again and a CheckVpnEvent is
     * posted. A key that matches no constant leaves every fragment hidden.
     */
    private void showFragment(int position) {
        fragmentManagerHelper = getSupportFragmentManager();
        fragmentTransaction = fragmentManagerHelper.beginTransaction();
        hideAllFragments(fragmentTransaction);
        String key = GoldenApplication.sysInitParams.getMenu().get(position).getKey();
        if (key.equals(ConfigKeys.HOME_MENU_KEY)) {
            if (homeFragment == null) {
                homeFragment = new HomeFragment();
                fragmentTransaction.add(R.id.fragment_root, homeFragment);
            } else {
                fragmentTransaction.show(homeFragment);
            }
        } else if (key.equals(ConfigKeys.NAVIGATION_MENU_KEY)) {
            if (navigationFragment == null) {
                navigationFragment = new NavigationFragment();
                fragmentTransaction.add(R.id.fragment_root, navigationFragment);
            } else {
                fragmentTransaction.show(navigationFragment);
            }
        } else if (key.equals(ConfigKeys.SWEET_MENU_KEY)) {
            if (sweetListFragment == null) {
                sweetListFragment = new SweetListFragment();
                fragmentTransaction.add(R.id.fragment_root, sweetListFragment);
            } else {
                fragmentTransaction.show(sweetListFragment);
                // The check is posted only when an existing list becomes visible again. A newly
                // added list does its own first load.
                EventBus.getDefault().post(new CheckVpnEvent(System.currentTimeMillis()));
            }
        } else if (key.equals(ConfigKeys.MINE_MENU_KEY)) {
            if (mineFragment == null) {
                mineFragment = new MineFragment();
                fragmentTransaction.add(R.id.fragment_root, mineFragment);
            } else {
                fragmentTransaction.show(mineFragment);
            }
        }
        fragmentTransaction.commit();
    }

    /**
     * 隐藏所有fragment
     */
    private void hideAllFragments(FragmentTransaction transaction) {
        // Only fragments that exist are hidden, because a transaction cannot hide null.
        if (homeFragment != null) {
            transaction.hide(homeFragment);
        }
        if (navigationFragment != null) {
            transaction.hide(navigationFragment);
        }
        if (mineFragment != null) {
            transaction.hide(mineFragment);
        }
        if (sweetListFragment != null) {
            transaction.hide(sweetListFragment);
        }
        if (extraFragment != null) {
            transaction.hide(extraFragment);
        }
    }

    /**
     * A repeat count of 0 ignores the auto-repeat events sent while the key is held down.
     * Returning true consumes the back press, so the default handling does not finish the
     * activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 双击退出
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Example: a press at 10000 ms shows the toast and stores 10000. A second press at 11500 ms
     * gives a gap of 1500, so the app exits. A press at 12500 ms instead gives 2500, which shows
     * the toast again and restarts the window. Before exiting, the receiver and subscription are
     * released here because System.exit stops the process before onDestroy would run.
     */
    public void exit() {
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            Toast.makeText(this, "再按一次退出金色头条", Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
        } else {
            unregisterNetworkReceiver();
            EventBus.getDefault().unregister(this);
            this.finish();
            System.exit(0);
        }
    }
}
