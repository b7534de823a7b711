// Stand-in for RxErrorHandler 2.x me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber, which
// no registry here serves. Written from the app's callers.
package me.jessyan.rxerrorhandler.handler;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * An Observer whose errors go to the RxErrorHandler's listener; subclasses write onNext and may
 * extend onError.
 */
public abstract class ErrorHandleSubscriber<T> implements Observer<T> {

    private final RxErrorHandler mHandler;

    public ErrorHandleSubscriber(RxErrorHandler rxErrorHandler) {
        mHandler = rxErrorHandler;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable t) {
        mHandler.handleError(t);
    }
}
