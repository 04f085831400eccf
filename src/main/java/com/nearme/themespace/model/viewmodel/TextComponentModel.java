/*
 * Adds text content and text style values to the shared view model. ComponentConverter sets every
 * field from the DTO and substitutes defaults for missing or invalid values.
 */
package com.nearme.themespace.model.viewmodel;

import com.oppo.cdo.card.theme.dto.component.text.TextComponent;

/**
 * <br> Description: 文本Component的ViewModel
 */

public final class TextComponentModel extends ComponentModel {

    private String text;

    private int textSize;

    private int textColor;

    private boolean bold;

    private int textAlignment;

    private int borderSize;

    private int borderColor;

    private float lineSpacing;

    private float letterSpacing;

    public TextComponentModel(TextComponent component) {
        super(component);
    }

    public final String getText() {
        return text;
    }

    /**
     * Non-empty when built through convertComponents, since the validator rejects empty text.
     */
    public final void setText(String text) {
        this.text = text;
    }

    /**
     * At least 1 when set by the converter, which replaces zero or negative sizes with 14; no unit
     * conversion is applied.
     */
    public final int getTextSize() {
        return textSize;
    }

    public final void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    /**
     * An ARGB color, opaque black when the style gives none or it fails to parse.
     */
    public final int getTextColor() {
        return textColor;
    }

    public final void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public final boolean isBold() {
        return bold;
    }

    public final void setBold(boolean bold) {
        this.bold = bold;
    }

    /**
     * Holds View.TEXT_ALIGNMENT_VIEW_START, TEXT_ALIGNMENT_CENTER or TEXT_ALIGNMENT_VIEW_END.
     */
    public final int getTextAlignment() {
        return textAlignment;
    }

    public final void setTextAlignment(int textAlignment) {
        this.textAlignment = textAlignment;
    }

    public final int getBorderSize() {
        return borderSize;
    }

    public final void setBorderSize(int boardSize) {
        this.borderSize = boardSize;
    }

    /**
     * The converter falls back to 0, a transparent color, when the style gives none or it fails to
     * parse.
     */
    public final int getBorderColor() {
        return borderColor;
    }

    public final void setBorderColor(int boardColor) {
        this.borderColor = boardColor;
    }

    /**
     * Line and letter spacing are copied from the styles without conversion.
     */
    public final float getLineSpacing() {
        return lineSpacing;
    }

    public final void setLineSpacing(float lineSpace) {
        this.lineSpacing = lineSpace;
    }

    public final float getLetterSpacing() {
        return letterSpacing;
    }

    public final void setLetterSpacing(float letterSpace) {
        this.letterSpacing = letterSpace;
    }
}
