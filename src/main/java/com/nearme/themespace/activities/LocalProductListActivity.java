/*
 * Reuses SettingIndividuationActivity unchanged under a separate class name.
 */
package com.nearme.themespace.activities;

public class LocalProductListActivity extends SettingIndividuationActivity {

}
