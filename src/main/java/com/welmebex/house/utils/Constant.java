/*
 * Keeps one app-wide mutable list in a static field, so every caller reads and changes the same
 * instance.
 */
package com.welmebex.house.utils;

import com.welmebex.house.bean.ReplyViewFriendBean;

import java.util.ArrayList;
import java.util.List;

public class Constant {
    /**
     * 已同意查看位置的好友
     */
    public static List<ReplyViewFriendBean> agreeList = new ArrayList<>();
}
