package com.nearme;

/**
 * Lets the application context supply and register components.
 */
public interface ComponentProvider {
  
  /**
   * Get a component service by name in current process  
   */
  Component getComponent(String name);
  
  /**
   * Register a component in current process 
   */
  void registerComponent(Component component);
}
