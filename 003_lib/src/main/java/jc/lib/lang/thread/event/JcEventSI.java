/*
 * One-argument event that also hands every listener a fixed parent object, set at construction, as
 * the first argument of each call. Listener storage, duplicate checks and triggering match the
 * plain event: a lazily created concurrent queue iterated in insertion order on the calling thread
 * or a new one.
 */
package jc.lib.lang.thread.event;

import java.io.Serializable;
import java.util.concurrent.ConcurrentLinkedQueue;

import jc.lib.lang.lambdas.JcULambda;

/** like jc.lib.lang.thread.event.JcEvent but for referencing linked data*/
public class JcEventSI<TParent, TParam> implements Serializable {
	private static final long serialVersionUID = 8784811354091027026L;
	private ConcurrentLinkedQueue<JcULambda.JcLambda_TU<TParent, TParam>> mListeners = null;
	private TParent mParent;

	public JcEventSI(TParent pParent) {
		mParent = pParent;
	}
	/**
	 * The parent is taken from any non-null original even when it has no listeners, so a copy
	 * reports the same owner.
	 */
	public JcEventSI(JcEventSI<TParent, TParam> pOriginal) {
		if (pOriginal != null)
			mParent = pOriginal.mParent;
		if (pOriginal == null || !pOriginal.hasValidListeners())
			return;
		getListeners(true).addAll(pOriginal.getListeners(false));
	}

	protected ConcurrentLinkedQueue<JcULambda.JcLambda_TU<TParent, TParam>> getListeners(boolean pCreate) {
		if (mListeners == null && pCreate)
			mListeners = new ConcurrentLinkedQueue<>();
		return mListeners;
	}
	public ConcurrentLinkedQueue<JcULambda.JcLambda_TU<TParent, TParam>> getListenersCopy() {
		if (mListeners == null)
			return new ConcurrentLinkedQueue<>();
		return new ConcurrentLinkedQueue<>(mListeners);
	}
	private boolean hasValidListeners() {
		if (mListeners == null || mListeners.size() <= 0)
			return false;
		return true;
	}

	public final boolean addListener(JcULambda.JcLambda_TU<TParent, TParam> pLambda) {
		if (pLambda == null)
			return false;
		return getListeners(true).add(pLambda);
	}
	public final boolean addListenerUnique(JcULambda.JcLambda_TU<TParent, TParam> pLambda) {
		if (pLambda == null)
			return false;
		final ConcurrentLinkedQueue<JcULambda.JcLambda_TU<TParent, TParam>> listeners = getListeners(true);
		if (listeners.contains(pLambda))
			return true;
		return listeners.add(pLambda);
	}
	public final boolean removeListener(JcULambda.JcLambda_TU<TParent, TParam> pLambda) {
		if (hasValidListeners() == false) {
			return false;
		}
		return getListeners(false).remove(pLambda);
	}

	public void trigger(TParam pParam) {
		// null pParam is allowed
		if (hasValidListeners() == false)
			return;

		for (JcULambda.JcLambda_TU<TParent, TParam> run : getListeners(false)) {
			if (run != null) {
				// mParent is passed on unchanged, including null when the constructor got null.
				run.run(mParent, pParam);
			}
		}
	}
	/**
	 * Runs the same loop on a new thread; returns null when there are no listeners.
	 */
	public Thread triggerInOwnThread(TParam pParam) {
		if (hasValidListeners() == false)
			return null;

		final Thread t = new Thread(()->trigger(pParam), "JcEventSI.triggerInOwnThread()");
		t.start();
		return t;
	}
}
