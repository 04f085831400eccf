/*
 * Marks a space element that reuses the base template's fields and parsing unchanged.
 */
package com.ixtavio.acs.widget.template;

public class SpaceTemplate extends BaseTemplate{
}
