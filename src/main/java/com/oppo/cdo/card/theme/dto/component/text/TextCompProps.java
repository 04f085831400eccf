/*
 * Adds a text string under protostuff tag 101 to the action parameter that CompProps holds under
 * tag 1.
 */
package com.oppo.cdo.card.theme.dto.component.text;

import io.protostuff.Tag;

import com.oppo.cdo.card.theme.dto.component.CompProps;

public class TextCompProps extends CompProps {

    @Tag(101)
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        // The inherited action parameter is printed after the text, via CompProps.toString.
        return "TextCompProps{" +
                "text='" + text + '\'' +
                "} " + super.toString();
    }
}
