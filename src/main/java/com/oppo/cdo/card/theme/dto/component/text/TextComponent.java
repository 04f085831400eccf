/*
 * Text variant of the component. Its typed setters write the inherited fields, and its getters
 * cast those fields back to the text types.
 */
package com.oppo.cdo.card.theme.dto.component.text;

import com.oppo.cdo.card.theme.dto.component.Component;

public class TextComponent extends Component {

    @Override
    public TextCompProps getProps() {
        return (TextCompProps) props;
    }

    /**
     * Overloads the base setter rather than overriding it, so the base setProps still accepts any
     * props type.
     */
    public void setProps(TextCompProps props) {
        this.props = props;
    }

    public void setStyles(TextCompStyles styles) {
        this.styles = styles;
    }

    @Override
    public TextCompStyles getStyles() {
        return (TextCompStyles) styles;
    }

}
