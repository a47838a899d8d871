/*
 * Carries one page of list results in resourceList, along with paging data: the Total count,
 * pageCount, the lastid cursor, an isLoadMore flag and an isLoadCache flag. Most fields are public
 * beside their accessors, so callers can write them without going through a setter.
 */
package com.calbedor.plugin.setting.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 列表数据result
 */
public class ListDataResult<T> implements Serializable {
    public int Total;
    /**
     * Starts false, so a result counts as not loaded from cache unless the loader sets it.
     */
    private boolean isLoadCache = false;

    public boolean isLoadCache() {
        return isLoadCache;
    }

    public void setLoadCache(boolean isLoadCache) {
        this.isLoadCache = isLoadCache;
    }

    public int pageCount;
    public String lastid;
    public boolean isLoadMore;

    public int getPageCount() {
        return pageCount;
    }

    public void setLastid(String lastid) {
        this.lastid = lastid;
    }

    public String getLastid() {
        return lastid;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public int getTotal() {
        return Total;
    }

    public void setTotal(int total) {
        Total = total;
    }

    /**
     * Created with the object and has no setter, so callers fill the returned list directly.
     * Elements must be Serializable for the whole result to serialize.
     */
    public ArrayList<T> resourceList = new ArrayList<T>();

    public ListDataResult() {
        super();
    }

    public ArrayList<T> getResourceList() {
        return resourceList;
    }
}
