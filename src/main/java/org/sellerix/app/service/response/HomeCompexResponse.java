/*
 * Holds the home-page data from the server: a list of carousel entries and a list of headline
 * news. Fields have only getters, so they are filled by whatever deserializes the response, and a
 * list missing from the payload stays null. LatestPublishBean is a nested entry type that no field
 * of the outer class refers to.
 */
package org.sellerix.app.service.response;

import org.sellerix.app.bean.HomeAdvBean;

import java.util.List;

/**
 * 首页综合数据 (mghm.php): 轮播图与头条新闻
 */
public class HomeCompexResponse {
    /**
     * Carousel entries; null when the payload has no focus list.
     */
    private List<HomeAdvBean> focus;
    /**
     * Headline news entries; null when the payload has no news list.
     */
    private List<TopicNewsBean> news;

    public List<HomeAdvBean> getFocus() {
        return focus;
    }

    public List<TopicNewsBean> getNews() {
        return news;
    }

    /**
     * 最新发布的信息
     */
    public static class LatestPublishBean {
        /**
         * Every field is kept as the String received; nothing is parsed or checked here.
         */
        private String id;
        private String catid;
        private String title;
        private String content;
        private String begintime;
        private String hit;
        /**
         * Field names use underscores so they match the payload keys, and the getters keep the
         * same spelling.
         */
        private String img_path;
        private String sp_type;
        private String upgrade_type_index;

        public String getId() {
            return id;
        }

        public String getCatid() {
            return catid;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getBegintime() {
            return begintime;
        }

        public String getHit() {
            return hit;
        }

        public String getImg_path() {
            return img_path;
        }

        public String getSp_type() {
            return sp_type;
        }

        public String getUpgrade_type_index() {
            return upgrade_type_index;
        }
    }

    /**
     * 头条新闻
     */
    public static class TopicNewsBean {
        /**
         * Only the headline title is read from each news entry.
         */
        private String title;

        public String getTitle() {
            return title;
        }
    }
}
