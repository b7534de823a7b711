/*
 * Subclasses fix the pair of Schedulers once, through the protected constructor. Any Observable
 * composed with an instance then gets both, without repeating the two calls at each request site.
 */
package org.brivivel.luoyanggonghui.net

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.Scheduler

/**
 * Subscribes the upstream on one scheduler and delivers its items on the other.
 */
abstract class BaseScheduler<T> protected constructor(
    private val subscribeOnScheduler: Scheduler,
    private val observeOnScheduler: Scheduler
) : ObservableTransformer<T, T> {

    override fun apply(upstream: Observable<T>): ObservableSource<T> {
        // subscribeOn decides where subscription starts no matter where it sits in the chain,
        // while observeOn only moves the operators after it, so the subscriber receives items on
        // observeOnScheduler.
        return upstream.subscribeOn(subscribeOnScheduler)
            .observeOn(observeOnScheduler)
    }
}
