/*
 * Contract for editor content: reports emptiness, title and image count, builds SEditorData
 * entries, and takes image paths singly, as lists or as arrays.
 */
package org.sellerix.app.widget.rich;

import java.util.List;

public interface SEditorDataI {
    boolean isContentEmpty();

    String getTitleData();

    List<SEditorData> buildEditData();

    int getImageCount();

    void addImage(String imagePath);

    void addImageList(List<String> image);

    void addImageArray(String[] image);
}
