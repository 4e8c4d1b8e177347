/*
 * Carries the request state the fragment changes between calls: a category, the child id as a
 * string and a nested pager.
 */
package com.uni.huluzai_parent.moment;

public class MomentPostBean
{
    private String category;
    private String childId;
    private PagerBean pager;

    public String getCategory()
    {
        return category;
    }

    public String getChildId()
    {
        return childId;
    }

    public PagerBean getPager()
    {
        return pager;
    }

    public void setCategory(String category)
    {
        this.category = category;
    }

    public void setChildId(String childId)
    {
        this.childId = childId;
    }

    public void setPager(PagerBean pager)
    {
        this.pager = pager;
    }

    /**
     * Stores page values as strings but exposes ints: setters append an empty string and getters
     * parse it back, so calling a getter before its setter throws NumberFormatException.
     */
    public static class PagerBean
    {
        private String pageNum;
        private String pageSize;

        public int getPageNum()
        {
            return Integer.parseInt(pageNum);
        }

        public int getPageSize()
        {
            return Integer.parseInt(pageSize);
        }

        public void setPageNum(int pageNum)
        {
            this.pageNum = pageNum + "";
        }

        public void setPageSize(int pageSize)
        {
            this.pageSize = pageSize + "";
        }
    }
}
