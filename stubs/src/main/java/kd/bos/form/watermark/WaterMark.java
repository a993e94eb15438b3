/*
 * Stand-in for the platform's watermark bean, with the properties that this project fills.
 */
package kd.bos.form.watermark;

public class WaterMark {

    private String text;
    private int fontSize;
    private String color;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getFontSize() {
        return fontSize;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
