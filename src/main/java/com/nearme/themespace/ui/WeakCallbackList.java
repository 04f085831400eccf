/*
 * Singleton that forwards expand() and collapse() to weakly held Expandable listeners, newest
 * first. Listeners are matched by equals on their referent, so a listener already present is not
 * added again and removal drops the first match. Entries whose referent has been collected stay in
 * the list and are skipped.
 */
package com.nearme.themespace.ui;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.nearme.themespace.ui.callback.Expandable;

public final class WeakCallbackList implements Expandable {
	
	/**
	 * Iteration over a CopyOnWriteArrayList uses a snapshot, so listeners may add or remove
	 * themselves inside expand() or collapse().
	 */
	private List<WeakReference<Expandable>> listeners = new CopyOnWriteArrayList<WeakReference<Expandable>>();

	public static final class Holder{
		private static WeakCallbackList INSTANCE = new WeakCallbackList();
	}
	
	private WeakCallbackList(){}
	
	public static WeakCallbackList getInstance(){
		return Holder.INSTANCE;
	}
	
	/**
	 * l must be non-null, because equals is called on it.
	 */
	public void addListener(Expandable l){
		for (WeakReference<Expandable> e : listeners) {
			if (e != null && l.equals(e.get())) {
				return;
			}
		}
		listeners.add(0, new WeakReference<Expandable>(l));
	}
	
	public void removeListener(Expandable l){
		for (WeakReference<Expandable> e : listeners) {
			if (e != null && l.equals(e.get())) {
				listeners.remove(e);
				return;
			}
		}
	}

	@Override
	public void expand() {
		for (WeakReference<Expandable> e : listeners) {
			Expandable e2 = e == null ? null : e.get();
			if (e2 != null) {
				e2.expand();
			}
		}
	}

	@Override
	public void collapse() {
		for (WeakReference<Expandable> e : listeners) {
			Expandable e2 = e == null ? null : e.get();
			if (e2 != null) {
				e2.collapse();
			}
		}
	}
}
