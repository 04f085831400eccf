package com.nearme.themespace.ui;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.nearme.themespace.ui.callback.Dismissible;

/**
 * This singleton fans refreshBadge() out to weakly held listeners. Collected entries stay in the list
 * but are skipped.
 */
public final class WeakObserverList {
	
	/**
	 * Iteration runs over a snapshot, so listeners may add or remove themselves inside refreshBadge().
	 */
	private List<WeakReference<Dismissible>> listeners = new CopyOnWriteArrayList<WeakReference<Dismissible>>();

	public static final class Holder{
		private static WeakObserverList INSTANCE = new WeakObserverList();
	}
	
	private WeakObserverList(){}
	
	/**
	 * 获得WeakObserverList唯一实例
	 * */
	public static WeakObserverList getInstance(){
		return Holder.INSTANCE;
	}
	
	/**
	 * 增加一个Dismissible弱引用到监听列表
	 * */
	public void addListener(Dismissible d){
		for (WeakReference<Dismissible> l : listeners) {
			// Duplicates are found with equals(). A null argument throws NullPointerException.
			if (l != null && d.equals(l.get())) {
				return;
			}
		}
		// Inserting at index 0 makes the newest listener refresh first.
		listeners.add(0, new WeakReference<Dismissible>(d));
	}
	
	/**
	 * 从监听列表中删除一个Dismissible弱引用
	 * */
	public void removeListener(Dismissible d){
		for (WeakReference<Dismissible> l : listeners) {
			if (l != null && d.equals(l.get())) {
				listeners.remove(l);
				return;
			}
		}
	}

	public void notifyListeners() {
		for (WeakReference<Dismissible> l : listeners) {
			Dismissible d = l == null ? null : l.get();
			if (d != null) {
				d.refreshBadge();
			}
		}		
	}	
}
