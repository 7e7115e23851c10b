/*
 * Gson target for one page of a category's comic list. dataAll.data holds that page's rows and
 * totalCount, the number of comics in the whole category. CategoryListTest shows the list screens
 * stop asking for pages once their rows reach totalCount: 13 for category 1, with 10 on page 1.
 */
package com.market.moringsaynew.bean;

import java.util.List;

/**
 * Answer of /detailbookList: one page of a category's comics and the category's total.
 */
public class ComicListMoreDao {
    private DataAllBean dataAll;

    public DataAllBean getDataAll() {
        return dataAll;
    }

    public static class DataAllBean {
        private DataBean data;

        public DataBean getData() {
            return data;
        }

        public static class DataBean {
            private List<ListBean> list;
            /**
             * Counts the whole category, not this page. It stays 0 when the key is missing, as any
             * int field does under Gson.
             */
            private int totalCount;

            public List<ListBean> getList() {
                return list;
            }

            public int getTotalCount() {
                return totalCount;
            }

            public static class ListBean {
                /**
                 * The row's id; the list screens pass it on as a String book id extra.
                 */
                private int id;
                private String cover;
                private String title;
                private String intro;
                private String category;
                private String bookcate;

                public int getId() {
                    return id;
                }

                public String getCover() {
                    return cover;
                }

                public String getTitle() {
                    return title;
                }

                public String getIntro() {
                    return intro;
                }

                public String getCategory() {
                    return category;
                }

                public String getBookcate() {
                    return bookcate;
                }
            }
        }
    }
}
