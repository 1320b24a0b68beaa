/*
 * List of purchasable products. Each entry has a string id, name and description and a double
 * price, so display code must format the price itself.
 */
package com.welmebex.house.net.res;

import java.util.List;

public class ProductRes {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String id;
        private String productName;
        private double price;
        private String productDesc;

        public String getId() {
            return id;
        }

        public String getProductName() {
            return productName;
        }

        public double getPrice() {
            return price;
        }

        public String getProductDesc() {
            return productDesc;
        }
    }
}
