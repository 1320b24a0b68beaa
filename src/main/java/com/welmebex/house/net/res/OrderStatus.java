/*
 * Gson shape wrapping one order whose integer status uses the four codes listed on the field.
 */
package com.welmebex.house.net.res;

public class OrderStatus {
    private OrderBean order;

    public OrderBean getOrder() {
        return order;
    }

    public static class OrderBean {
        /**
         * 1 未支付，2 已支付，3 已退款，4 交易关闭
         */
        private int status;

        public int getStatus() {
            return status;
        }
    }
}
