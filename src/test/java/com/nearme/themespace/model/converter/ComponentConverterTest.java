/*
 * Converts a single server image component into the view model list and checks that its corner
 * radii survive the conversion. The converter is initialised with the Robolectric application
 * before convertComponents is called, and the radii are read back from the one model produced.
 */
package com.nearme.themespace.model.converter;

import static org.junit.Assert.assertEquals;

import com.nearme.themespace.model.viewmodel.ComponentModel;
import com.oppo.cdo.card.theme.dto.component.Component;
import com.oppo.cdo.card.theme.dto.component.image.ImageCompProps;
import com.oppo.cdo.card.theme.dto.component.image.ImageCompStyles;
import com.oppo.cdo.card.theme.dto.component.image.ImageComponent;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The art detail's information list (ArtDetailInfoDialog) converts the server's components.
 */
@RunWith(RobolectricTestRunner.class)
public class ComponentConverterTest {

    @Test
    public void anImageWithEightCornerRadiiIsConverted() {
        // init is called before any conversion; in this test the converter is used only through
        // static methods.
        ComponentConverter.init(RuntimeEnvironment.getApplication());
        ImageCompProps props = new ImageCompProps();
        props.setImageUrl("http://127.0.0.1/pic/art.jpg");
        ImageCompStyles styles = new ImageCompStyles();
        styles.setImageWidth(1000);
        styles.setImageHeight(500);
        // Eight equal values, so any index of the converted radii should read 8.
        styles.setConnerRadius(new int[] {8, 8, 8, 8, 8, 8, 8, 8});
        ImageComponent image = new ImageComponent();
        image.setProps(props);
        image.setStyles(styles);

        List<ComponentModel> models = ComponentConverter.convertComponents(Collections.<Component>singletonList(image));

        assertEquals(1, models.size());
        // Index 3 with a delta of 0 demands exactly 8f, the int turned into a float unchanged.
        assertEquals(8f, models.get(0).getCornerRadius()[3], 0f);
    }
}
