/*
 * Wraps an HTML fragment in a full page with a device-width viewport and CSS that caps images at
 * the page width; a null fragment yields an empty body.
 */
package org.sellerix.app.utils;

/**
 * 把服务器返回的 HTML 片段包成完整页面, 图片按屏幕宽度缩放
 */
public class HtmlFormat {

    public static String getNewContent(String htmltext) {
        return "<html><head>"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\">"
                + "<style>img{max-width:100% !important;height:auto !important;}"
                + "body{margin:8px;word-wrap:break-word;}</style>"
                + "</head><body>" + (htmltext == null ? "" : htmltext) + "</body></html>";
    }
}
