/*
 * Request body for the video list: child id, optional category and search text, and a pager.
 * PagerBean stores page number and size as strings but exposes them as ints.
 */
package com.uni.huluzai_parent.gardener;

public class GardenerPostBean {

    private String category;
    private String childId;
    private PagerBean pager;
    private String search;

    public String getCategory() {
        return category;
    }

    public String getChildId() {
        return childId;
    }

    public PagerBean getPager() {
        return pager;
    }

    public String getSearch() {
        return search;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setChildId(String childId) {
        this.childId = childId;
    }

    public void setPager(PagerBean pager) {
        this.pager = pager;
    }

    public void setSearch(String search) {
        this.search = search;
    }

    public static class PagerBean {

        /**
         * Parsed on read, so getPageNum and getPageSize throw NumberFormatException until the
         * matching setter has run; setPageNum(3) stores "3", and getPageNum then returns 3.
         */
        private String pageNum;
        private String pageSize;

        public int getPageNum() {
            return Integer.parseInt(pageNum);
        }

        public int getPageSize() {
            return Integer.parseInt(pageSize);
        }

        public void setPageNum(int val) {
            pageNum = val + "";
        }

        public void setPageSize(int size) {
            pageSize = size + "";
        }

    }
}
