/*
 * Event whose listeners each return a value: trigger runs the listeners in insertion order on the
 * calling thread and gathers their answers in a RequestResultList. It keeps the same lazily
 * created listener queue, copy rules and add/remove rules as the plain one-argument event.
 */
package jc.lib.lang.thread.event;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentLinkedQueue;

import jc.lib.lang.lambdas.JcULambda;

public class JcEventRequest<TParam, UReturnParam> implements Serializable {
	private static final long serialVersionUID = 8784811354091027026L;

	/**
	 * Inner, non-static class, so each list is tied to an event instance; results keep listener
	 * order, e.g. listeners returning 4 then 7 give [4, 7], getFirst 4 and getLast 7, while an
	 * empty list returns the default or throws from the Ex variants.
	 */
	public class RequestResultList extends ArrayList<UReturnParam> {
		private static final long serialVersionUID = -2291483628264914260L;
		public UReturnParam getFirst (UReturnParam pDefault) {
			if (size() < 1)
				return pDefault;
			return get(0);
		}
		/**
		 * This method can throw an exception
		 * @return the first value
		 */
		public UReturnParam getFirstEx () {
			if (size() < 1)
				throw new IllegalStateException("List is empty!");
			return get(0);
		}
		public UReturnParam getLast (UReturnParam pDefault) {
			if (size() < 1)
				return pDefault;
			return get(size()-1);
		}
		/**
		 * This method can throw an exception
		 * @return the last value
		 */
		public UReturnParam getLastEx () {
			if (size() < 1)
				throw new IllegalStateException("List is empty!");
			return get(size()-1);
		}
	}
	private ConcurrentLinkedQueue<JcULambda.JcLambda_TrU<TParam, UReturnParam>> mListeners = null;

	public JcEventRequest() {}

	public JcEventRequest(JcEventRequest<TParam, UReturnParam> pOriginal) {
		if (pOriginal == null || !pOriginal.hasValidListeners())
			return;
		getListeners(true).addAll(pOriginal.getListeners(false));
	}

	protected ConcurrentLinkedQueue<JcULambda.JcLambda_TrU<TParam, UReturnParam>> getListeners(boolean pCreate) {
		if (mListeners == null && pCreate)
			mListeners = new ConcurrentLinkedQueue<>();
		return mListeners;
	}
	public ConcurrentLinkedQueue<JcULambda.JcLambda_TrU<TParam, UReturnParam>> getListenersCopy() {
		if (mListeners == null)
			return new ConcurrentLinkedQueue<>();
		return new ConcurrentLinkedQueue<>(mListeners);
	}
	private boolean hasValidListeners() {
		if (mListeners == null || mListeners.size() <= 0)
			return false;
		return true;
	}

	public final boolean addListener(JcULambda.JcLambda_TrU<TParam, UReturnParam> pLambda) {
		if (pLambda == null)
			return false;
		return getListeners(true).add(pLambda);
	}
	public final boolean addListenerUnique(JcULambda.JcLambda_TrU<TParam, UReturnParam> pLambda) {
		if (pLambda == null)
			return false;
		final ConcurrentLinkedQueue<JcULambda.JcLambda_TrU<TParam, UReturnParam>> listeners = getListeners(true);
		if (listeners.contains(pLambda))
			return true;
		return listeners.add(pLambda);
	}
	public final boolean removeListener(JcULambda.JcLambda_TrU<TParam, UReturnParam> pLambda) {
		if (hasValidListeners() == false) {
			return false;
		}
		return getListeners(false).remove(pLambda);
	}

	public JcEventRequest<TParam, UReturnParam>.RequestResultList trigger(TParam pParam) {
		final RequestResultList ret = new RequestResultList();
		if (hasValidListeners() == false)
			return ret;

		for (JcULambda.JcLambda_TrU<TParam, UReturnParam> run : getListeners(false)) {
			if (run != null) {
				// A null return is still added, so the result size equals the number of non-null
				// listeners, and getFirst can yield null even when a default is given.
				final UReturnParam val = run.run(pParam);
				ret.add(val);
			}
		}
		return ret;
	}
	public Thread triggerInOwnThread(TParam pParam) {
		if (hasValidListeners() == false)
			return null;

		// The results collected on the new thread are discarded; only the thread is returned, or
		// null when no listener exists.
		final Thread t = new Thread(()->trigger(pParam), "JcEvent2.triggerInOwnThread()");
		t.start();
		return t;
	}
}
