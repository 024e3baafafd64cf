package com.brirera.acsqzc.model;

import java.util.List;

/**
 * 订单列表（gw_order）：一页订单和积分余额。
 */
public class OrderModel {
    private int r;
    /**
     * The account balance, separate from each order's own points field below.
     */
    private String points;
    /**
     * Gson leaves this null, not empty, when the key is missing. Check it before iterating.
     */
    private List<OrderListBean> order_list;

    public int getR() {
        return r;
    }

    public String getPoints() {
        return points;
    }

    public List<OrderListBean> getOrder_list() {
        return order_list;
    }

    public static class OrderListBean {
        /**
         * Names mirror the gw_order JSON keys. Gson matches by name, so renaming one stops it
         * loading.
         */
        private String app;
        private String order_sn;
        private String status;
        private String product;
        private String order_time;
        private String points;
        private String order_price;
        private String img;
        private String link;
        private String deeplink;

        public String getApp() {
            return app;
        }

        public String getOrder_sn() {
            return order_sn;
        }

        public String getStatus() {
            return status;
        }

        public String getProduct() {
            return product;
        }

        public String getOrder_time() {
            return order_time;
        }

        public String getPoints() {
            return points;
        }

        public String getOrder_price() {
            return order_price;
        }

        public String getImg() {
            return img;
        }

        public String getLink() {
            return link;
        }

        public String getDeeplink() {
            return deeplink;
        }
    }
}
