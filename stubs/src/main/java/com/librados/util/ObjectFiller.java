// Stand-in for com.librados.util.ObjectFiller (Librados, cannot be had): sets the fields of an object named by the
// keys of a map to the map's values.
package com.librados.util;

import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.Map;

public class ObjectFiller {

	private Object object;
	private Map fieldValueMap;

	public ObjectFiller(Object object) {
		this.object = object;
	}

	public void setFieldValueMap(Map fieldValueMap) {
		this.fieldValueMap = fieldValueMap;
	}

	public Object getPopulatedObject() throws Exception {
		if (fieldValueMap == null) {
			return object;
		}
		for (Iterator it = fieldValueMap.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			Field field = object.getClass().getDeclaredField((String) entry.getKey());
			field.setAccessible(true);
			field.set(object, entry.getValue());
		}
		return object;
	}
}
