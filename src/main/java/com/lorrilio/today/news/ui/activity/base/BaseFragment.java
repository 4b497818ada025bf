/*
 * Base for the app's fragments, built on LazyLoadFragment. It creates the presenter in onCreate,
 * then inflates and binds the layout once and reuses that root view on later onCreateView calls.
 * The lazy first load is routed to loadData, and visibility changes go to onFragmentVisible and
 * onFragmentHidden. onDestroy detaches the presenter and drops the cached view.
 */
package com.lorrilio.today.news.ui.activity.base;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.github.nukc.stateview.StateView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.BasePresenter;
import unnamed.CloseMainActivityEvent;

public abstract class BaseFragment<T extends BasePresenter> extends LazyLoadFragment {

    protected Activity activity;

    protected T presenter;

    private View rootView;

    protected StateView stateView;

    protected abstract int getLayoutId();

    protected abstract T createPresenter();

    protected void loadData() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation, binding, StateView setup and the three init hooks happen only when no view is
        // cached. On a later call the cached view is first removed from its old parent, since a
        // view can have only one parent, and is then returned again.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
            ButterKnife.bind(this, rootView);
            stateView = StateView.inject(getRootView());
            if(stateView != null) {
                stateView.setLoadingResource(2130968679);
                stateView.setRetryResource(2130968680);
            }
            initView(rootView);
            initData();
            initListener();
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
        }
        return rootView;
    }

    public View getRootView() {
        return rootView;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Assumes the host context is an Activity; any other kind of context fails here with a
        // ClassCastException.
        this.activity = (Activity) context;
    }

    /**
     * Runs on the main thread, and only while this fragment is registered through register.
     * Exceptions, such as getActivity returning null after detach, are swallowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void onEventBus(CloseMainActivityEvent event) {
        try {
            getActivity().onBackPressed();
            Log.i("BaseFragment","onEventBus ");
        }catch (Exception e){

        }
    }

    public void initView(View view) {
    }

    public void initData() {
    }

    public void initListener() {
    }

    @Override
    protected void onLazyLoad() {
        loadData();
    }

    @Override
    protected void onVisibilityChanged(boolean isVisible) {
        if (isVisible) {
            onFragmentVisible();
        } else {
            onFragmentHidden();
        }
    }

    public void onFragmentVisible() {
    }

    public void onFragmentHidden() {
    }

    public Activity getHostActivity() {
        return activity;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
            // Nulled so later presenter checks see that it is gone.
            presenter = null;
        }
        // Clearing the cache makes the next onCreateView inflate the layout and run the init hooks
        // again.
        rootView = null;
    }

    public boolean isRegistered(Object subscriber) {
        return EventBus.getDefault().isRegistered(subscriber);
    }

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

}
