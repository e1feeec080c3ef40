/*
 * Holds three public integer constants named by size: 360, 260 and 60.
 */
package org.sellerix.library.image;

public class GImageSize {

    public static final int SIZE_360 = 360;

    public static final int SIZE_260 = 260;

    public static final int SIZE_60 = 60;

}
