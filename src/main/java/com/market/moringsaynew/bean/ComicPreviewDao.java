/*
 * Gson target for a chapter's pages. dataAll.data lists one DataBean per image, each holding only
 * its image URL, in the order the answer gives them.
 */
package com.market.moringsaynew.bean;

import java.util.List;

/**
 * Answer of /chapterNew: the images of one chapter.
 */
public class ComicPreviewDao {
    private DataAllBean dataAll;

    public DataAllBean getDataAll() {
        return dataAll;
    }

    public static class DataAllBean {
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            private String imageurl;

            public String getImageurl() {
                return imageurl;
            }
        }
    }
}
