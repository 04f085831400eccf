/*
 * Image variant of the component. Its typed setters write the inherited fields, and its getters
 * cast those fields back to the image types.
 */
package com.oppo.cdo.card.theme.dto.component.image;

import com.oppo.cdo.card.theme.dto.component.Component;

public class ImageComponent extends Component {

    @Override
    public ImageCompProps getProps() {
        return (ImageCompProps) props;
    }

    /**
     * Overloads the base setter rather than overriding it, so the base setProps still accepts any
     * props type.
     */
    public void setProps(ImageCompProps props) {
        this.props = props;
    }

    public void setStyles(ImageCompStyles styles) {
        this.styles = styles;
    }

    @Override
    public ImageCompStyles getStyles() {
        return (ImageCompStyles) styles;
    }

}
