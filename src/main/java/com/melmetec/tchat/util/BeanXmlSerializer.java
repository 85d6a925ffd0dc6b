/*
 * Fills an existing object from XML by reflection, matching element and attribute names to field
 * names anywhere up its class hierarchy. fromXml moves the parser to the root start tag and hands
 * it to read. read copies the root's attributes, then walks its children. A child whose field is a
 * List gets one new item per grandchild element, each filled by a recursive read; the text of any
 * other child is converted to its field's type by set. Names with no matching field are skipped.
 */
package com.melmetec.tchat.util;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;

/**
 * Fills beans from XML by field name. The root element stands for rootBean; an element named
 * like a List field holds the list's items (one element per item); attributes and text-only
 * child elements set the other fields.
 */
public class BeanXmlSerializer {

	/** Reads in into rootBean and returns it. mode 1 is the only form (element and attribute names are field names). */
	public static Object fromXml(InputStream in, Object rootBean, int mode) throws Exception {
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(in, "UTF-8");
		// Skips the XML declaration, comments and whitespace before the root element.
		while (parser.next() != XmlPullParser.START_TAG) {
			// skip to the root element
		}
		read(parser, rootBean);
		return rootBean;
	}

	/** Reads the element the parser is on into bean, up to its end tag. */
	@SuppressWarnings("unchecked")
	private static void read(XmlPullParser parser, Object bean) throws Exception {
		for (int i = 0; i < parser.getAttributeCount(); i++) {
			set(bean, parser.getAttributeName(i), parser.getAttributeValue(i));
		}
		// Each pass leaves the parser on a child's end tag, so the first END_TAG seen here belongs
		// to the bean's own element.
		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			Field field = field(bean.getClass(), parser.getName());
			if (field != null && List.class.isAssignableFrom(field.getType())) {
				// The field must be declared with a concrete item class, such as List<Item>; a raw
				// List or a wildcard makes these casts fail.
				Class<?> itemType = (Class<?>) ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
				List<Object> list = new ArrayList<Object>();
				while (parser.next() != XmlPullParser.END_TAG) {
					if (parser.getEventType() == XmlPullParser.START_TAG) {
						// newInstance needs an accessible no-argument constructor on the item
						// class.
						Object item = itemType.newInstance();
						read(parser, item);
						list.add(item);
					}
				}
				// Replaces whatever list the field held, with an empty one when the element has no
				// item children.
				field.set(bean, list);
			} else {
				set(bean, parser.getName(), parser.nextText());
			}
		}
	}

	/**
	 * Looks in type first and then in each superclass, so a subclass field hides an inherited one
	 * of the same name; returns null when none declares it.
	 */
	private static Field field(Class<?> type, String name) {
		for (Class<?> c = type; c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f;
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		return null;
	}

	private static void set(Object bean, String name, String value) throws IllegalAccessException {
		Field f = field(bean.getClass(), name);
		if (f == null) {
			return;
		}
		Class<?> t = f.getType();
		// Number fields parse through StringUtils, so text that is not a number sets 0; fields of
		// any type not handled here must accept a String.
		if (t == int.class || t == Integer.class) {
			f.set(bean, StringUtils.parseInt(value));
		} else if (t == long.class || t == Long.class) {
			f.set(bean, StringUtils.parseLong(value));
		} else if (t == boolean.class || t == Boolean.class) {
			// Only "true", in any case, gives true; every other text gives false.
			f.set(bean, Boolean.parseBoolean(value));
		} else {
			f.set(bean, value);
		}
	}
}
