package org.sellerix.app.widget.rich;

/** One block of the rich editor: a text (inputStr) or an image (imagePath, then its uploaded key). */
public class SEditorData {
    private final String inputStr;
    private final String imagePath;
    private String qiniuImagePath;

    SEditorData(String inputStr, String imagePath) {
        this.inputStr = inputStr;
        this.imagePath = imagePath;
    }

    public String getInputStr() {
        return inputStr;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getQiniuImagePath() {
        return qiniuImagePath;
    }

    public void setQiniuImagePath(String qiniuImagePath) {
        this.qiniuImagePath = qiniuImagePath;
    }
}
