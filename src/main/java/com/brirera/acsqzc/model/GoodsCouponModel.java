package com.brirera.acsqzc.model;

import java.io.Serializable;

/**
 * 淘口令识别出的优惠券（get_by_tkl），作为参数交给 GoodsCouponFragment，所以可序列化。
 */
public class GoodsCouponModel implements Serializable {
    /**
     * Gson fills fields by name, so every name here must match its key in the get_by_tkl JSON. A
     * renamed field is left null.
     */
    private int r;
    private DataBean data;

    public int getR() {
        return r;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Must stay Serializable as well. A nested field that is not Serializable makes serializing
     * the outer model fail with NotSerializableException.
     */
    public static class DataBean implements Serializable {
        private String img;
        private String title;
        /**
         * Prices stay strings as sent. Parse them before doing arithmetic.
         */
        private String origin_price;
        private String shifu_price;
        private String coupon_price;
        private String start_time;
        private String end_time;
        private String link;
        private String deeplink;

        public String getImg() {
            return img;
        }

        public String getTitle() {
            return title;
        }

        public String getOrigin_price() {
            return origin_price;
        }

        public String getShifu_price() {
            return shifu_price;
        }

        public String getCoupon_price() {
            return coupon_price;
        }

        public String getStart_time() {
            return start_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public String getLink() {
            return link;
        }

        public String getDeeplink() {
            return deeplink;
        }
    }
}
