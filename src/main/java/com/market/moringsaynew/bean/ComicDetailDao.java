/*
 * Gson target for the comic detail answer. The root holds one DataAllBean, which carries the
 * comic's covers, title and intro, the chapter list under data.list, and the comment list. Gson
 * fills these private fields by reflection, and no names are remapped, so each field name must
 * match its JSON key exactly. A key missing from the answer leaves its field null or 0.
 */
package com.market.moringsaynew.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of /detail_static: a comic, its chapters and its comments.
 */
public class ComicDetailDao {
    /**
     * Null when the answer has no dataAll key, so every read through this getter must allow for
     * that.
     */
    private DataAllBean dataAll;

    public DataAllBean getDataAll() {
        return dataAll;
    }

    public static class DataAllBean {
        private ComicBean comic;
        private DataBean data;
        private List<CommentBean> comment;

        public ComicBean getComic() {
            return comic;
        }

        public DataBean getData() {
            return data;
        }

        public List<CommentBean> getComment() {
            return comment;
        }

        public static class ComicBean {
            private String cover;
            private String coverl;
            private String title;
            private String intro;

            public String getCover() {
                return cover;
            }

            public String getCoverl() {
                return coverl;
            }

            public String getTitle() {
                return title;
            }

            public String getIntro() {
                return intro;
            }
        }

        public static class DataBean {
            private List<ListBean> list;

            public List<ListBean> getList() {
                return list;
            }

            /** A chapter; the reader gets the chapter list in an Intent. */
            public static class ListBean implements Serializable {
                /**
                 * Chapter id. ListBean is Serializable so the whole chapter list can travel as one
                 * Intent extra, which works because its fields are only ints and Strings.
                 */
                private int id;
                private String chaptername;
                private int isvip;

                public int getId() {
                    return id;
                }

                public String getChaptername() {
                    return chaptername;
                }

                public int getIsvip() {
                    return isvip;
                }
            }
        }

        /**
         * A comment's author nickname, text and avatar URL. DetailTest checks that the nickname is
         * non-empty and that the avatar image loads.
         */
        public static class CommentBean {
            private String nickname;
            private String content;
            private String headimg;

            public String getNickname() {
                return nickname;
            }

            public String getContent() {
                return content;
            }

            public String getHeadimg() {
                return headimg;
            }
        }
    }
}
