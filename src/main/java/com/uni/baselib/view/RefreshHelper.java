/*
 * Closes a SmartRefreshLayout's refresh and load-more states once a page of list data has arrived.
 * It decides whether more pages can follow and reports one of four cases to an optional listener:
 * first or later page, with or without data. Callers set the list, page and size before each
 * finishLoading call.
 */
package com.uni.baselib.view;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;

public class RefreshHelper {
    public List dataList;
    /**
     * page counts from 1, and 1 marks the first page. size is the expected page size; 0 or less
     * turns off the short-page check.
     */
    public int lastPage, page, size;
    private SwitchListener switchListener;

    public interface SwitchListener{

         void onFirstPageWithDate();
         void onFirstPageWithNoDate();
         void onMorePageWithDate();
         void onMorePageWithNoDate();
    }

    public void setList(List dataList) {
        this.dataList = dataList;
    }

    public void setPage(int page){
        this.page=page;
    }

    public void setSize(int size){
        this.size=size;
    }

    public void setSwitchListener(SwitchListener switchListener){
        this.switchListener=switchListener;
    }

    public void finishLoading(SmartRefreshLayout refreshLayout){
        // Refresh is ended first in every branch, so the refresh spinner always stops.
        refreshLayout.finishRefresh();
        // A null or empty result on any page closes load-more as having no more data.
        if (dataList == null || dataList.size() == 0) {
            if (page == 1) {
                lastPage=1;
                refreshLayout.finishLoadMoreWithNoMoreData();
                if(switchListener!=null){
                    switchListener.onFirstPageWithNoDate();
                }
            } else {
                refreshLayout.finishLoadMoreWithNoMoreData();

                if(switchListener!=null){
                    switchListener.onMorePageWithNoDate();
                    lastPage = page;
                }

            }
            return;
        }
        if (page == 1) {
            lastPage=1;
            // A page shorter than size is taken as the last one: with size 20, 12 items end
            // loading, while 20 items leave load-more open.
            if(size>0){
                if(dataList.size()<size) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }else {
                    refreshLayout.finishLoadMore();
                }
            }else {
                refreshLayout.finishLoadMore();
            }
            if(switchListener!=null){
                switchListener.onFirstPageWithDate();
            }
        } else {
            if(size>0){
                if(dataList.size()<size) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }else {
                    refreshLayout.finishLoadMore();
                }
            }else {
                refreshLayout.finishLoadMore();
            }
            if(switchListener!=null){
                switchListener.onMorePageWithDate();
                lastPage = page;
            }

        }


    }



}
