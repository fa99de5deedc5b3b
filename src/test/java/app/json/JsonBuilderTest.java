/*
 * Checks JsonBuilder through its printed output: an object builder keeps the last value put for a
 * repeated key, and an array builder prints nothing when empty, then a JSON array of the objects
 * added.
 */
package app.json;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JsonBuilderTest {

    @Test
    public void objectBuilderKeepsEveryPutAndArrayBuilderCollects() throws Exception {
        // phone is put twice, so the later value must win.
        JSONObject obj = new JSONObject(JsonBuilder.newObjectBuilder("phone", "13800000000").put("password", "abc123").put("phone", "13900000000").toString());
        assertEquals("13900000000", obj.getString("phone"));
        assertEquals("abc123", obj.getString("password"));

        JsonBuilder.ArrayBuilder array = JsonBuilder.newArrayBuilder();
        // An empty array is expected as an empty string, not "[]".
        assertEquals("", array.toString());
        array.add(JsonBuilder.newObjectBuilder("value", 6.5).getObject());
        assertEquals("[{\"value\":6.5}]", array.toString());
    }
}
