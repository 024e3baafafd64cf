package com.brirera.acsqzc.model;

import java.util.List;

/**
 * 中奖记录（winning_record）。used 为 "1" 表示已使用。
 */
public class WinRecordModel {
    private int r;
    private List<RecordBean> record;

    public int getR() {
        return r;
    }

    public List<RecordBean> getRecord() {
        return record;
    }

    public static class RecordBean {
        private String title;
        private String img;
        private String start_time;
        private String end_time;
        /**
         * A string flag. Only "1" means used, so null or any other value reads as unused.
         */
        private String used;
        private String des;
        private String link;
        private String deeplink;
        /**
         * camelCase while the other keys are snake_case. It must match the JSON key, so don't
         * rename it to fit the rest.
         */
        private String appName;

        public String getTitle() {
            return title;
        }

        public String getImg() {
            return img;
        }

        public String getStart_time() {
            return start_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public String getUsed() {
            return used;
        }

        public String getDes() {
            return des;
        }

        public String getLink() {
            return link;
        }

        public String getDeeplink() {
            return deeplink;
        }

        public String getAppName() {
            return appName;
        }
    }
}
