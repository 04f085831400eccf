/*
 * Adds text styling to CompStyles: bold, color, alignment, size, border color and size, and letter
 * and line spacing, under protostuff tags 101 to 108, apart from the parent's tags 1 to 6. The
 * primitive fields default to false, 0 or 0.0 until set, while the three strings default to null.
 */
package com.oppo.cdo.card.theme.dto.component.text;

import io.protostuff.Tag;

import com.oppo.cdo.card.theme.dto.component.CompStyles;

public class TextCompStyles extends CompStyles {

    /**
     * The getter for this boolean is isBold, so JavaBeans-style tools see the property as "bold".
     */
    @Tag(101)
    private boolean bold;
    @Tag(102)
    private String textColor;
    @Tag(103)
    private String textAlignment;
    @Tag(104)
    private int textSize;
    @Tag(105)
    private String borderColor;
    @Tag(106)
    private int borderSize;
    /**
     * The two spacing values are floats, while the sizes are ints. The code places no range on any
     * of them.
     */
    @Tag(107)
    private float letterSpacing;
    @Tag(108)
    private float lineSpacing;

    public boolean isBold() {
        return bold;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public String getTextAlignment() {
        return textAlignment;
    }

    public void setTextAlignment(String textAlignment) {
        this.textAlignment = textAlignment;
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public String getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(String borderColor) {
        this.borderColor = borderColor;
    }

    public int getBorderSize() {
        return borderSize;
    }

    public void setBorderSize(int borderSize) {
        this.borderSize = borderSize;
    }

    public float getLetterSpacing() {
        return letterSpacing;
    }

    public void setLetterSpacing(float letterSpacing) {
        this.letterSpacing = letterSpacing;
    }

    public float getLineSpacing() {
        return lineSpacing;
    }

    public void setLineSpacing(float lineSpacing) {
        this.lineSpacing = lineSpacing;
    }

    @Override
    public String toString() {
        // Prints the eight text styles, then the parent's toString with the background, gravity
        // and array fields.
        return "TextCompStyles{" +
                "bold=" + bold +
                ", textColor='" + textColor + '\'' +
                ", textAlignment='" + textAlignment + '\'' +
                ", textSize=" + textSize +
                ", borderColor='" + borderColor + '\'' +
                ", borderSize=" + borderSize +
                ", letterSpacing=" + letterSpacing +
                ", lineSpacing=" + lineSpacing +
                "} " + super.toString();
    }
}
