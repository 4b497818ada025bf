package unnamed;

/**
 * Subscriptions live until detachView; the view is null after detaching, so late callbacks must
 * check it.
 */
public abstract class BasePresenter<V> {
    protected V view;
    private SubscriptionGroup subscriptions;
    public BasePresenter(V v) {
        attachView(v);
    }

    public void attachView(V v) {
        this.view = v;
    }

    public void detachView() {
        this.view = null;
        clearSubscriptions();
    }

    public void subscribe(ObservableStream observable, StreamSubscriber subscriber) {
        // The group is created on first use, so clearSubscriptions before any subscribe does
        // nothing.
        if(subscriptions == null) subscriptions = new SubscriptionGroup();

        // The work runs on the io scheduler and the results arrive on the main thread, so the
        // subscriber may touch the view.
        subscriptions.add(observable
                .subscribeOn(WorkerSchedulers.io())
                .observeOn(UiSchedulers.mainThread())
                .subscribe(subscriber));
    }

    public void clearSubscriptions() {
        if(subscriptions != null && subscriptions.hasSubscriptions())
            subscriptions.unsubscribe();
    }
}
