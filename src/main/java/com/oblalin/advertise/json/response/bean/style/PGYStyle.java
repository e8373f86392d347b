/*
 * Style of an ad: an image layout number and a list of named elements searched one by one.
 */
package com.oblalin.advertise.json.response.bean.style;

import java.util.List;

/** The style object of an ad: {"image_layout":n,"elements":[{"name":..,"value":{..}}]}. */
public class PGYStyle {

    private int image_layout;
    private List<StyleElement> elements;

    public int getImage_layout() {
        return image_layout;
    }

    /** null when the style has no element of that name. */
    public StyleElement getElement(String name) {
        if (elements != null) {
            for (StyleElement element : elements) {
                // The first match wins, so a duplicate name hides later entries; null entries are
                // skipped, and a null name throws once a non-null element is reached.
                if (element != null && name.equals(element.getName())) {
                    return element;
                }
            }
        }
        return null;
    }
}
