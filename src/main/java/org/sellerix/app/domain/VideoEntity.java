/*
 * Plain mutable holder for one video's title, duration, file path, size and ID.
 */
package org.sellerix.app.domain;

/**
 * <ul>
 * <li>文件路径</li>
 * <li>播放时常</li>
 * </ul>
 */
public class VideoEntity {

    public String title;

    public int duration;

    public String filePath;

    public int size;

    public int ID;

}
