/*
 * Holds the string key names for statistics fields; the string value is what identifies a field,
 * so renaming a Java constant is harmless but editing a string changes the key itself.
 */
package com.nearme.themespace;

public class NearmeStatisticInfo {
	/*各key名称*/
	public static String TYPE = "type";
	/**
	 * Static but not final, so each key is read from this class at runtime rather than inlined
	 * into callers, and assigning a new value changes the key for every later reader.
	 */
	public static String SOURCECODE = "sourceCode";
	public static String DOWNLOADSTATUS = "downloadStatus";
	public static String INSTALLSTATUS = "installStatus";
	public static String PURCHASESTATUS = "purchaseStatus";
	public static String POSITION = "position";
	public static String DOWNLOADREDIRECT = "downloadRedirect";
	public static String DOWNLOADTIMES = "downloadTimes";
	public static String APPLYSTATUS = "applyStatus";
	public static String PUSHTITLE = "pushTitle";
	public static String SEX = "sex";
	public static String RESOURCETYPE = "resourceType";
	public static String SELECTEDRESOUCECOUNT = "selectedResourceCount";
	public static String DESIGNERNAME = "designerName";
	public static String RESOURCEID = "resourceId";
	public static String MODULECODE = "moduleCode";
	public static String CHILDMODULECODE = "childModuleCode";
	public static String ENTRANCE = "entrance";
	public static String PRICE = "price";
	public static String DOWNLOADFAILREANSON = "downloadFailReason";
	public static String TRIALSTATUS = "trialStatus";
	public static String SEARCH_KEY_WORD = "searchKeyWord";
	public static String PACKAGENAME = "packageName";
	public static String NAME = "name";
	public static String STATUS = "status";
	public static String REASON = "reason";
	public static String PARENTID = "parentId";
}
