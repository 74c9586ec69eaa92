/*
 * A plain data holder, with getters and setters, for recommendation settings: frequency, a default
 * recommend value, time, a status string, and lists of packages to hide, show and expose. Nested
 * ShowPkgBean entries pair a package name with a recommend number and an order flag. Nothing here
 * checks or copies values, and the list setters store the reference they are given.
 */
package com.obderix.applications.models.bean;

import java.util.List;

/**
 * Des: Frequency Recommend Entity
 */
public class JsonBean {

    /**
     * The int settings start at -1, so -1 marks a value that was never set, as distinct from zero.
     */
    private int frequency = -1;
    private int recommend_def = -1;
    private int time = -1;
    /**
     * The string and list fields start as null, not empty, and their getters return null until a
     * setter runs.
     */
    private String status;
    private List<String> hide_pkg;
    private List<ShowPkgBean> show_pkg;
    private List<String> expose_pkg;

    public int getFrequency() {
        return frequency;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public int getRecommend_def() {
        return recommend_def;
    }

    public void setRecommend_def(int recommend_def) {
        this.recommend_def = recommend_def;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<String> getHide_pkg() {
        return hide_pkg;
    }

    public void setHide_pkg(List<String> hide_pkg) {
        this.hide_pkg = hide_pkg;
    }

    public List<ShowPkgBean> getShow_pkg() {
        return show_pkg;
    }

    public void setShow_pkg(List<ShowPkgBean> show_pkg) {
        this.show_pkg = show_pkg;
    }

    public List<String> getExpose_pkg() {
        return expose_pkg;
    }

    public void setExpose_pkg(List<String> expose_pkg) {
        this.expose_pkg = expose_pkg;
    }


    /**
     * Static nested, so instances can be created without a JsonBean; each one holds one package
     * name with its recommend number and order flag.
     */
    public static class ShowPkgBean {
        private String pkg;
        private int recommend_num;
        private boolean isOrder;

        public int getRecommend_num() {
            return recommend_num;
        }

        public void setRecommend_num(int recommend_num) {
            this.recommend_num = recommend_num;
        }

        public String getPkg() {
            return pkg;
        }

        public void setPkg(String pkg) {
            this.pkg = pkg;
        }

        /**
         * Named getIsOrder rather than isOrder, so bean tools see the property as isOrder.
         */
        public boolean getIsOrder() {
            return isOrder;
        }

        public void setIsOrder(boolean isOrder) {
            this.isOrder = isOrder;
        }
    }
}
