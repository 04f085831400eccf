/*
 * Linked-list node that pairs a value with a priority. A value that is already a PriorityObject is
 * kept as is; any other value is wrapped with the default priority.
 */
package com.nearme.common.task;

class Node<T> {

	private com.nearme.common.task.PriorityObject<?> value;

	Node<T> next;

	private boolean valueAsT = false;

	Node(T o) {
		setValue(o);
	}

	@SuppressWarnings("unchecked")
	public T getValue() {
		if(value == null) {
			return null;
		}
		// For a value stored as is, the PriorityObject itself is returned; otherwise the wrapped
		// task is.
		if(valueAsT) {
			return (T) value;
		}
		return (T) value.targetTask;
	}

	public Priority getPriority() {
		return value.priority;
	}

	public void setValue(T o) {
		if (o == null) {
			value = null;
			return;
		}
		if (o instanceof com.nearme.common.task.PriorityObject<?>) {
			value = (com.nearme.common.task.PriorityObject<?>) o;
			valueAsT = true;
		} else {
			value = new com.nearme.common.task.PriorityObject<>(
					Priority.DEFAULT, o);
		}
	}
}
