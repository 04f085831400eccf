/*
 * Contract for a component that can be started and asked whether it is currently running.
 */
package com.nearme.scheduler;

public interface Schedulable {

	public void start();

	public boolean isRunning();

}
