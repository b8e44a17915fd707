/*
 * Holds product comments and their total as a string. Each Comment carries the author's nick name
 * and portrait, a degree, the text, the creation time and a list of picture paths.
 */
package com.zalvora.store.model;

import com.bridevex.app.baseblock.model.Base;

import java.util.List;

/**
 * 商品评价；total 为数字字符串
 */
public class CommentList extends Base {

    private String total;
    private List<Comment> comment_list;

    public String getTotal() {
        return total;
    }

    public List<Comment> getComment_list() {
        return comment_list;
    }

    /** 一条评价 */
    public static class Comment extends Base {

        private String comment_id;
        private String nick_name;
        private String portrait;
        /**
         * A string, so it must be parsed before any numeric use.
         */
        private String degree;
        private String message;
        private String create_time;
        /**
         * May hold any number of paths; it is not initialised here, so it may also be null.
         */
        private List<String> pictures_path;

        public String getComment_id() {
            return comment_id;
        }

        public String getNick_name() {
            return nick_name;
        }

        public String getPortrait() {
            return portrait;
        }

        public String getDegree() {
            return degree;
        }

        public String getMessage() {
            return message;
        }

        public String getCreate_time() {
            return create_time;
        }

        public List<String> getPictures_path() {
            return pictures_path;
        }

    }

}
