/*
 * Holds one page of the card list response: paging counts plus a list of cards. Each card carries
 * a type, original and remaining amounts, an expiry time and an acquisition source. CardsPresenter
 * reworks the amounts of duration cards before CardsActivity stores the page and CardsAdapter
 * renders each item.
 */
package com.uni.huluzai_parent.cards;

import java.util.List;

public class CardsBean {

    private Integer count;
    private Integer pageNum;
    private Integer pageSize;
    private Integer totalPage;
    private List<ListBean> list;

    public Integer getCount() {
        return count;
    }

    public List<ListBean> getList() {
        return list;
    }

    public Integer getPageNum() {
        return pageNum;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public Integer getTotalPage() {
        return totalPage;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public void setPageNum(Integer pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public void setTotalPage(Integer totalPage) {
        this.totalPage = totalPage;
    }

    public static class ListBean {

        private Integer cid;
        private String createTime;
        /**
         * Epoch milliseconds: the adapter compares it with System.currentTimeMillis and formats it
         * as a Date.
         */
        private Long expireTime;
        //获得方式 对应 CardsPresenter.card 的下标加1
        private Integer getFrom;
        private Integer id;
        /**
         * For type 2, the presenter replaces the server's seconds with minutes in both orgCount
         * and remainCount before the view receives the page.
         */
        private Integer orgCount;
        private Integer pid;
        private Integer remainCount;
        //卡类型 1.高光时刻生成卡 2 看看宝宝时长卡 3 成长相册兑换卡 4 AI观察师兑换卡
        private Integer type;
        private String updateTime;

        public Integer getCid() {
            return cid;
        }

        public String getCreateTime() {
            return createTime;
        }

        public Long getExpireTime() {
            return expireTime;
        }

        public Integer getGetFrom() {
            return getFrom;
        }

        public Integer getId() {
            return id;
        }

        public Integer getOrgCount() {
            return orgCount;
        }

        public Integer getPid() {
            return pid;
        }

        public Integer getRemainCount() {
            return remainCount;
        }

        public Integer getType() {
            // Null or 0 reads as 1, so the adapter's icon index (type minus one) stays at 0 or
            // above, and comparisons with 2 never unbox null. For example, a card with no type
            // shows as a highlight card.
            return type == null || type == 0 ? 1 : type;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setCid(Integer cid) {
            this.cid = cid;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setExpireTime(Long expireTime) {
            this.expireTime = expireTime;
        }

        public void setGetFrom(Integer getFrom) {
            this.getFrom = getFrom;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public void setOrgCount(Integer orgCount) {
            this.orgCount = orgCount;
        }

        public void setPid(Integer parentId) {
            this.pid = parentId;
        }

        public void setRemainCount(Integer remainCount) {
            this.remainCount = remainCount;
        }

        public void setType(Integer type) {
            this.type = type;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }
    }
}
