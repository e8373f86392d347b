/*
 * Feeds AdResponseParser a one-ad body built from a template and checks how the parsed Material's
 * title and subtitle depend on the ad type. The template fixes title T, app name App and app size
 * 1536, and varies only desc and the style elements. parse re-runs AdManager.init before each
 * call.
 */
package com.oblalin.advertise.json.response;

import static org.junit.Assert.assertEquals;

import com.oblalin.advertise.plugin.AdManager;
import com.oblalin.advertise.plugin.data.material.Material;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdResponseParserTest {

    private static Material parse(int adType, String desc) {
        return parse(adType, desc, "");
    }

    private static Material parse(int adType, String desc, String elements) {
        AdManager.init(RuntimeEnvironment.getApplication());
        String body = "{\"value\":{\"ads\":[{\"interaction_type\":2,\"source\":\"s\",\"title\":\"T\",\"desc\":\"" + desc + "\","
                + "\"image_url\":[],\"image_width\":720,\"image_height\":405,\"icon_url\":[],\"click_url\":\"c\","
                + "\"app\":{\"name\":\"App\",\"package_name\":\"p\",\"size\":1536},\"style\":{\"image_layout\":0,\"elements\":[" + elements + "]}}]}}";
        return AdResponseParser.getInstance().parseResponse("1", adType, body)[0].material;
    }

    @Test
    public void titleAndSubtitleFollowStyleType() {
        // Each row holds ad type, title and subtitle: type 68 shows the app size, 1536 bytes as
        // 1.50KB, and types 61, 63 and 30 leave the subtitle null.
        String[][] expected = {{"17", "T", "D"}, {"68", "App", "1.50KB"}, {"69", "App", "D"}, {"23", "App", "D"},
                {"61", "App", null}, {"63", "App", null}, {"30", "T", null}};
        for (String[] row : expected) {
            Material material = parse(Integer.parseInt(row[0]), "D");
            assertEquals(row[0], row[1], material.title);
            assertEquals(row[0], row[2], material.subtitle);
            // Both spellings are checked, so the two fields must stay equal.
            assertEquals(row[0], row[2], material.subTitle);
        }
        // For type 15 an empty desc makes the subtitle fall back to the app name.
        assertEquals("App", parse(15, "").subtitle);
    }

    @Test
    public void styleElementsWithoutFieldsKeepTheAd() {
        // Elements that carry only a name must not make the parser drop the ad.
        String elements = "{\"name\":\"close_button\"},{\"name\":\"ad_bar\"},{\"name\":\"video\"},"
                + "{\"name\":\"app_popularise_property\"}";
        assertEquals("T", parse(17, "D", elements).title);
    }
}
