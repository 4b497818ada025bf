/*
 * Holds a view for a presenter and runs RxJava work on the io scheduler, delivering results on the
 * Android main thread. Each subscription joins one lazily created composite, so detachView drops
 * the view and cancels all outstanding work together.
 */
package unnamed;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public abstract class BasePresenter<V> {
    protected V view;
    private CompositeSubscription subscriptions;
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

    public void subscribe(Observable observable, Subscriber subscriber) {
        if(subscriptions == null) subscriptions = new CompositeSubscription();

        subscriptions.add(observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber));
    }

    public void clearSubscriptions() {
        // An unsubscribed CompositeSubscription cancels anything added later, so subscribe calls
        // after this are cancelled at once.
        if(subscriptions != null && subscriptions.hasSubscriptions())
            subscriptions.unsubscribe();
    }
}
