/*
 * Order creation result: orderVo gives the order id and the payment data string. The format of
 * that string depends on the payment channel, as noted on the field.
 */
package com.welmebex.house.net.res;

public class CreateOrderRes {
    private OrderVoBean orderVo;

    public OrderVoBean getOrderVo() {
        return orderVo;
    }

    public static class OrderVoBean {
        /**
         * 订单号（数字）
         */
        private String id;
        /**
         * 支付宝为订单信息串，微信为 JSON（appid、partnerid、prepayid、package、noncestr、timestamp、sign）
         */
        private String paymentData;

        public String getId() {
            return id;
        }

        public String getPaymentData() {
            return paymentData;
        }
    }
}
