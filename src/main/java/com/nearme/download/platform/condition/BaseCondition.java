/*
 * Base type for download preconditions: each condition holds an int bit state, a ConditionFlags
 * strategy that judges and names that state, and a listener list that change notifications fan out
 * to. Subclasses install their flags with setFlags and write state themselves. createDescriptor
 * then copies the name, state and flags into a ConditionDescriptor, which ConditionManager tests
 * against downloads. A condition is itself a ConditionListener, so its onConditionChanged forwards
 * to every registered listener rather than reacting to other conditions.
 */
package com.nearme.download.platform.condition;

import android.content.Context;

import com.nearme.download.platform.CommonDownloadInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class BaseCondition implements ConditionListener {
    
    /**
     * Default strategy until a subclass calls setFlags: it accepts any state and describes it as
     * the raw number, e.g. state 6 gives "conditionFlag : 6".
     */
    private ConditionFlags flags = new ConditionFlags() {
		
		@Override
		public boolean isSatisfied(int flagBits, CommonDownloadInfo downloadInfo) {
			return true;
		}
		
		@Override
		public String describeMismatch(int flagBits, CommonDownloadInfo downloadInfo) {
			return null;
		}
		
		@Override
		public Map<Integer, String> getFlagNames() {
			return null;
		}
		
		@Override
		public String describeFlags(int flagBits) {
			return "conditionFlag : " + flagBits;
		}
	};

    /**
     * Bit flags whose meaning is set by the installed ConditionFlags; subclasses write it
     * directly, mostly from their broadcast receivers.
     */
    protected int state;

	/**
	 * Copy-on-write list, so dispatch cannot throw when a listener adds or removes listeners
	 * during a callback.
	 */
	private List<ConditionListener> listeners;
	
	private Context context;
	
	protected final Context getContext() {
		return context;
	}
	
	public final void addListener(ConditionListener listener) {
		this.listeners.add(listener);
	}

	public final void removeListener(ConditionListener listenerBefore) {
		if (this.listeners.contains(listenerBefore))
			this.listeners.remove(listenerBefore);
	}

	@Override
	public final void onConditionChanged(BaseCondition condition) {
		if ((this.listeners == null)
				|| (this.listeners.size() == 0))
			return;
		// Each listener is called in registration order on the calling thread, with the changed
		// condition passed through unchanged.
		Iterator it = this.listeners.iterator();
		while (true) {
			if (!it.hasNext())
				return;
			((ConditionListener) it.next()).onConditionChanged(condition);
		}
	}

	public BaseCondition(Context context) {
		this.context = context;
		listeners = new CopyOnWriteArrayList<ConditionListener>();
	}
	
	public abstract String getConditionName();
    
    public String describe() {
        return flags.describeFlags(state);
    }

    public boolean isSatisfied(CommonDownloadInfo downloadInfo) {
        return flags.isSatisfied(state, downloadInfo);
    }
    
    public final int getState() {
        return state;
    }

    protected final void setFlags(ConditionFlags conditionFlags) {
		this.flags = conditionFlags;
    }
    
    public final ConditionFlags getFlags() {
        return this.flags;
    }

    /**
     * Copies the current state into the descriptor, so a later state change is not seen by a
     * descriptor that already exists.
     */
    public ConditionDescriptor createDescriptor() {
        return new ConditionDescriptor(this);
    }

    public static abstract class ConditionFlags {

        public abstract boolean isSatisfied(int flagBits, CommonDownloadInfo downloadInfo);

        public abstract String describeMismatch(int flagBits, CommonDownloadInfo downloadInfo);

        /**
         * Joins with "|" the names of every mask in getFlagNames that overlaps flagBits, e.g.
         * GamingCondition's map with bits 3 yields both of its names. Returns "unknown" when the
         * map is null or empty or when no mask matches. Names follow the map's iteration order.
         */
        public String describeFlags(int flagBits) {
        	if(getFlagNames() == null || getFlagNames().isEmpty())return "unknown";
            List<String> flagNameList = new ArrayList<String>();
            for (Integer mask : getFlagNames().keySet()) {
                if ((flagBits & mask) != 0) {
                	flagNameList.add(getFlagNames().get(mask));
                }
            }
            if (flagNameList.isEmpty()) {
            	return "unknown";
            }
            StringBuilder flagNamesBuilder = new StringBuilder();
			for(int i = 0; i < flagNameList.size(); i++){
            	flagNamesBuilder.append(flagNameList.get(i));
                if (i != flagNameList.size() - 1) {
                    flagNamesBuilder.append("|");
                }
            }
			return flagNamesBuilder.toString();
        }
        
        public abstract Map<Integer, String> getFlagNames();
    }

    @Override
    public String toString() {
        // Relies on describe(), so subclasses that override describe change this text too.
        return getConditionName() + "#" + describe();
    }	
}
