/*
 * Two small builders over org.json. ArrayBuilder appends values to a JSONArray that it creates on
 * the first add. ObjectBuilder holds one JSONObject: createWith makes it with its first entry, and
 * put adds the later ones. Until something is added, both builders return an empty string from
 * toString, not "[]" or "{}".
 */
package app.json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonBuilder {

	public static ArrayBuilder newArrayBuilder() {
		return new ArrayBuilder();
	}

	public static ObjectBuilder newObjectBuilder(String key, Object value) {
		ObjectBuilder objectBuilder = new ObjectBuilder();
		ObjectBuilder.initWith(objectBuilder, key, value);
		return objectBuilder;
	}

	/**
	 * JSon Array Builder.
	 */
	public static final class ArrayBuilder {
		public JSONArray array = null;

		public JSONArray getArray() {
			return array;
		}

		/**
		 * Returns the JSONArray rather than the builder, so calls can't be chained on the return
		 * value.
		 */
		public JSONArray add(Object value) {
			if (array == null) {
				array = new JSONArray();
			}
			array.put(value);
			return array;
		}

		@Override
		public String toString() {
			if (array == null) {
				return "";
			}
			return array.toString();
		}
	}
	/**
	 * JSon Object Builder.
	 * eg:
	 * String value1 = JsonBuilder.newObjectBuilder("aaa", 123).put("bbb", 456).toString();
	 * 或
	 * String value2 = JsonBuilder.newObjectBuilder("aaa", 123).toString();
	 */
	public static final class ObjectBuilder {
		public JSONObject obj = null;

		public static JSONObject initWith(ObjectBuilder objectBuilder, String key, Object value) {
			return objectBuilder.createWith(key, value);
		}

		/**
		 * A JSONException from org.json is only printed, so the entry is missing while the builder
		 * is still returned.
		 */
		public ObjectBuilder put(String key, Object value) {
			try {
				if (obj == null) {
					createWith(key, value);
				} else {
					obj.put(key, value);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return this;
		}

		//创建原始的 JSONObject
		public final JSONObject createWith(String key, Object value) {
			// Replaces any existing object, so calling createWith after some puts discards the
			// earlier entries.
			obj = new JSONObject();
			try {
				obj.put(key, value);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return obj;
		}

		public JSONObject getObject() {
			return obj;
		}

		@Override
		public String toString() {
			if (obj == null) {
				return "";
			}
			return obj.toString();
		}
	}
}
