package com.brirera.acsqzc.model;

import java.util.List;

/**
 * 商品列表（products / search_product）：一页商品，首页另带轮播图和外卖入口。
 */
public class SeedingModel {
    private int r;
    /**
     * Gson leaves banner and waimai null on responses that lack them. Only products can be
     * expected on every page.
     */
    private List<ProductsBean> products;
    private List<BannerBean> banner;
    private List<WaimaiBean> waimai;

    public int getR() {
        return r;
    }

    public List<ProductsBean> getProducts() {
        return products;
    }

    public List<BannerBean> getBanner() {
        return banner;
    }

    public List<WaimaiBean> getWaimai() {
        return waimai;
    }

    public static class ProductsBean {
        /**
         * Each product's own r, read separately from the page's r above.
         */
        private int r;
        private String title;
        private String img;
        private String describe;
        /**
         * All prices and the coupon amount are strings as sent. Nothing here parses them.
         */
        private String promotionPrice;
        private String coupon;
        private String priceAfterCoupon;
        private String button;
        private String points;
        private String link;
        private String deeplink;
        private String app;

        public int getR() {
            return r;
        }

        public String getTitle() {
            return title;
        }

        public String getImg() {
            return img;
        }

        public String getDescribe() {
            return describe;
        }

        public String getPromotionPrice() {
            return promotionPrice;
        }

        public String getCoupon() {
            return coupon;
        }

        public String getPriceAfterCoupon() {
            return priceAfterCoupon;
        }

        public String getButton() {
            return button;
        }

        public String getPoints() {
            return points;
        }

        public String getLink() {
            return link;
        }

        /**
         * link, deeplink and app are the only fields with setters. They can be rewritten after
         * parsing, while everything else stays as the server sent it.
         */
        public void setLink(String link) {
            this.link = link;
        }

        public String getDeeplink() {
            return deeplink;
        }

        public void setDeeplink(String deeplink) {
            this.deeplink = deeplink;
        }

        public String getApp() {
            return app;
        }

        public void setApp(String app) {
            this.app = app;
        }
    }

    public static class BannerBean {
        private String url;
        private String link;
        private String title;

        public String getUrl() {
            return url;
        }

        public String getLink() {
            return link;
        }

        public String getTitle() {
            return title;
        }
    }

    public static class WaimaiBean {
        /**
         * A waimai entry carries nothing but its link.
         */
        private String link;

        public String getLink() {
            return link;
        }
    }
}
