package com.brirera.acsqzc.model;

import java.util.List;

/**
 * 积分明细（points_info）。status：1 获得，2 花费，其它 失效。
 */
public class IntegralModel {
    private int r;
    /**
     * Null, not an empty list, when the key is absent. Check before iterating.
     */
    private List<PointsListBean> points_list;

    public int getR() {
        return r;
    }

    public List<PointsListBean> getPoints_list() {
        return points_list;
    }

    public static class PointsListBean {
        private String des;
        private String ctime;
        private String points;
        /**
         * A string, so compare with "1" and "2", not with ints. Null or any other value counts as
         * expired.
         */
        private String status;

        public String getDes() {
            return des;
        }

        public String getCtime() {
            return ctime;
        }

        public String getPoints() {
            return points;
        }

        public String getStatus() {
            return status;
        }
    }
}
