/*
 * Wraps a ViewStub so that, once it inflates, the inflated view and a presenter built from it are
 * kept and the owner is notified. setOwner must be called before the stub inflates, because the
 * internal listener reads owner.presenterFactory and calls the owner's callbacks.
 */
package unnamed;

import android.view.View;
import android.view.ViewStub;

public class ViewStubInflater {
    private InflateOwner owner;
    private View inflatedView;
    private InflateOwner inflatedPresenter;

    private ViewStub viewStub;
    private ViewStub.OnInflateListener inflateListener;

    private ViewStub.OnInflateListener internalInflateListener = new ViewStub.OnInflateListener() {
        @Override
        public void onInflate(ViewStub stub, View inflated) {
            // The presenter is built from the inflated view and the stub's layout resource.
            // viewStub is then cleared, and isInflated and setOnInflateListener rely on that. The
            // external listener fires once and is dropped, and the owner hears about the view
            // before the presenter.
            inflatedView = inflated;
            inflatedPresenter = ViewStubHelper.createPresenter(owner.presenterFactory, inflatedView, stub.getLayoutResource());
            viewStub = null;
            if (inflateListener != null) {
                inflateListener.onInflate(stub, inflated);
                inflateListener = null;
            }
            owner.onViewInflated();
            owner.onPresenterInflated();
        }
    };

    public ViewStubInflater(ViewStub viewStub) {
        this.viewStub = viewStub;
        // The internal listener takes the stub's single listener slot, so outside listeners must
        // go through setOnInflateListener.
        this.viewStub.setOnInflateListener(internalInflateListener);
    }

    public void setOwner(InflateOwner owner) {
        this.owner = owner;
    }

    public boolean isInflated() {
        return inflatedView != null;
    }
    public View getInflatedView() {
        return inflatedView;
    }
    public InflateOwner getInflatedPresenter() {
        return inflatedPresenter;
    }
    public ViewStub getViewStub() {
        return viewStub;
    }

    public void setOnInflateListener(ViewStub.OnInflateListener listener) {
        // This is ignored after inflation, when viewStub is null and the listener could no longer
        // fire.
        if (viewStub != null) {
            this.inflateListener = listener;
        }
    }
}
