/*
 * Carries the result of a ring category list request: a success flag, a return code, a description
 * and the category list, each paired with a string constant naming its key.
 */
package com.nearme.themespace.ring;

import com.nearme.themespace.model.ProductCategoryItem;

import java.util.List;

/**
 * 向服务器请求铃声分类列表的返回信息
 */
public class RingCategoryListResponse
{

    /**
     * The flag starts as false, and retValue and description start as empty strings until the
     * setters run. categoryList stays null if it is never set.
     */
    private boolean isSuccess = false;

    /**
     * 请求分类列表操作是否成功标识
     */
    public static final String IS_SUCCESS = "suc";

    private String retValue = "";

    /**
     * 请求分类列表操作的错误码标识
     */
    public static final String RET_VALUE = "ret";

    private List<ProductCategoryItem> categoryList;

    /**
     * 请求分类列表操作的分类列表信息
     */
    public static final String RING_LIST = "proginfos";

    private String description = "";

    /**
     * 请求分类列表操作的描述信息
     */
    public static final String DESCRIPTIOn = "desc";

    /**
     * 获取请求分类列表的结果
     * 
     * @return 请求分类是否成功，true-请求成功否则，失败
     */
    public boolean isSuccess()
    {
        return isSuccess;
    }

    public List<ProductCategoryItem> getCategoryList()
    {
        // Returns the stored list reference itself, so changes the caller makes to it also change
        // this object.
        return categoryList;
    }

    public String getDescription()
    {
        return description;
    }

    public String getRetValue()
    {
        return retValue;
    }

    public void setCategoryList(List<ProductCategoryItem> categoryList)
    {
        this.categoryList = categoryList;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public void setRetValue(String retValue)
    {
        this.retValue = retValue;
    }

    public void setSuccess(boolean isSuccess)
    {
        this.isSuccess = isSuccess;
    }

}
