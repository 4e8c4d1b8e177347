/*
 * Holds one page of the message-list reply: the records and the paging counts. The activity reads
 * only the records. On load-more it appends later pages to the first page's list in place, so that
 * list must accept additions.
 */
package com.uni.huluzai_parent.message.detail;

import java.util.List;

public class MessageDetailWrapBean {

    private int total;
    private int size;
    private int current;
    private boolean searchCount;
    private int pages;
    /**
     * When this list is null, the presenter drops the whole reply before the view sees it.
     */
    private java.util.List<MessageDetailBean> records;

    public int getCurrent() {
        return current;
    }

    public int getPages() {
        return pages;
    }

    public List<MessageDetailBean> getRecords() {
        return records;
    }

    public int getSize() {
        return size;
    }

    public int getTotal() {
        return total;
    }

    public boolean isSearchCount() {
        return searchCount;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public void setRecords(List<MessageDetailBean> records) {
        this.records = records;
    }

    public void setSearchCount(boolean searchCount) {
        this.searchCount = searchCount;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setTotal(int total) {
        this.total = total;
    }

}
