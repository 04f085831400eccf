/*
 * Holds descriptors taken from a list of conditions and checks them against a download.
 * findUnmetCondition returns the first descriptor, in list order, whose flags reject the download,
 * and createFailure turns that descriptor into a NetworkException. findDisabledCondition
 * separately asks the Enableable descriptors whether they are enabled. The network condition,
 * matched by its name string, gets a NoNetworkException subtype that carries its state bits as a
 * code; other conditions get a plain NetworkException.
 */
package com.nearme.download.platform.condition;

import com.nearme.download.platform.CommonDownloadInfo;
import com.nearme.network.error.NetworkException;
import com.nearme.network.error.NoNetworkException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ConditionManager {
	final List<ConditionDescriptor> conditions = new ArrayList<ConditionDescriptor>();

	/**
	 * A null list leaves no conditions, so both lookups return null.
	 */
	public ConditionManager(List<BaseCondition> resolverList) {
		if (resolverList != null) {
			Iterator it = resolverList.iterator();
			while (true) {
				if (!it.hasNext())
					break;
				conditions.add(((BaseCondition) it.next()).createDescriptor());
			}
		}
	}

	/**
	 * Returns null when every descriptor is satisfied.
	 */
	public final ConditionDescriptor findUnmetCondition(CommonDownloadInfo info) {

		Iterator it = conditions.iterator();
		while (true) {
			if (!it.hasNext())
				return null;
			ConditionDescriptor rlt = (ConditionDescriptor) it.next();
			if (!rlt.isSatisfied(info)) {
				return rlt;

			}
		}
	}
	
	/**
	 * Overrides getMessage so that callers read the text set through setCustomMessage.
	 */
	private static final class ConditionFailure extends NoNetworkException {
		private String message;
		private int code;
		
		@Override
		public final void setCustomMessage(String message) {
			this.message = message;
		}

		@Override
		public final String getMessage() {
			return message;
		}
		
		public final void setCode(int code) {
			this.code = code;
		}
	}

	public static NetworkException createFailure(
			ConditionDescriptor descriptor, CommonDownloadInfo info) {
		// Null in gives null out, so the result of findUnmetCondition can be passed straight
		// through.
		if (descriptor == null)
			return null;
		NetworkException nfe;
		if (descriptor.getName().equals("NetworkCondition")) {
			ConditionFailure f = new ConditionFailure();
			f.setCode(descriptor.getState());
			f.setCustomMessage(descriptor.describeMismatch(info));
			nfe = f;
		}else{
			nfe = new NetworkException();
			nfe.setCustomMessage(descriptor.getName() + "#"
					+ descriptor.describeMismatch(info));
		}
		return nfe;
	}

	/**
	 * Walks all descriptors without stopping, so when several are disabled the result describes
	 * the last one in list order; null means none is disabled. Descriptors that are not Enableable
	 * are skipped.
	 */
	public final NetworkException findDisabledCondition() {
		NetworkException rlt = null;
		Iterator it = conditions.iterator();
		while (true) {
			if (!it.hasNext())
				return rlt;
			ConditionDescriptor descriptor = (ConditionDescriptor) it.next();
			if ((descriptor instanceof Enableable)) {
				boolean isEnable = ((Enableable) descriptor).isEnabled();
				if (!isEnable) {
					if (descriptor.getName().equals("NetworkCondition")) {
						ConditionFailure f = new ConditionFailure();
						f.setCode(descriptor.getState());
						f.setCustomMessage(descriptor.toString());
						rlt = f;
					} else {
						rlt = new NetworkException();
						rlt.setCustomMessage(descriptor.toString());
					}
				}
			}
		}
	}
}
