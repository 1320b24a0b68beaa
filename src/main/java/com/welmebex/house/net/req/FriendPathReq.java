/*
 * Paged request for a user's location records. Page number, page size and username come from the
 * constructor. setPageNum lets a caller reuse the object for another page, and optional start and
 * end dates narrow the range.
 */
package com.welmebex.house.net.req;

import com.welmebex.house.net.BaseReq;

public class FriendPathReq extends BaseReq {
    private int pageNum;
    private int pageSize;
    private String username;
    /**
     * 时间范围 yyyy-MM-dd HH:mm:ss，不设置则查询全部
     */
    private String startDate;
    private String endDate;

    public FriendPathReq(int pageNum, int pageSize, String username) {
        this.pageNum = pageNum;
        this.pageSize = pageSize;
        this.username = username;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }
}
