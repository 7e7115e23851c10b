/*
 * Gson target for the home screen's answer. dataAll.data is a list of groups, each carrying its
 * comics under data_comics, and bookcateList gives each category an id and a label. Field names
 * match the JSON keys exactly, so data_comics keeps its underscore and its getter is
 * getData_comics.
 */
package com.market.moringsaynew.bean;

import java.util.List;

/**
 * Answer of /boutiqueList: the home's comics by category, and the categories.
 */
public class RecommendResponseDao {
    private DataAllBean dataAll;

    public DataAllBean getDataAll() {
        return dataAll;
    }

    public static class DataAllBean {
        private List<DataBean> data;
        private List<BookcateListBean> bookcateList;

        public List<DataBean> getData() {
            return data;
        }

        public List<BookcateListBean> getBookcateList() {
            return bookcateList;
        }

        public static class DataBean {
            /**
             * The underscore mirrors the JSON key; a field renamed to anything else would stay
             * null after parsing.
             */
            private List<DataComicsBean> data_comics;

            public List<DataComicsBean> getData_comics() {
                return data_comics;
            }

            public static class DataComicsBean {
                private int id;
                private String cover;
                private String title;
                private String intro;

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
            }
        }

        public static class BookcateListBean {
            /**
             * Category id. CategoryListTest shows the category list screens take such an id as a
             * String extra.
             */
            private int id;
            private String cate;

            public int getId() {
                return id;
            }

            public String getCate() {
                return cate;
            }
        }
    }
}
