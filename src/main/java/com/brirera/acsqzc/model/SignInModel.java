package com.brirera.acsqzc.model;

import java.util.List;

/**
 * 签到（sign_list / sign_in）：七天的签到状态、今天是否已签和积分余额。
 */
public class SignInModel {
    private String points;
    /**
     * An int, unlike points. Gson gives 0 when the key is missing, which reads the same as a 0
     * from the server.
     */
    private int sign_in;
    private List<SignBean> sign;

    public String getPoints() {
        return points;
    }

    public int getSign_in() {
        return sign_in;
    }

    public List<SignBean> getSign() {
        return sign;
    }

    public static class SignBean {
        private String points;
        /**
         * Per-day flag, an int. A missing key reads as 0.
         */
        private int sign;

        public String getPoints() {
            return points;
        }

        public int getSign() {
            return sign;
        }
    }
}
