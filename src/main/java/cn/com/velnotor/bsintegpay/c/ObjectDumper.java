/*
 * Builds a text dump of an object by reflection. For each field declared on the object's own class
 * it appends " name:". For fields typed String, Integer, Short, Double, Float or Boolean it also
 * appends the value from the matching public getter. Boolean fields use an is-prefixed getter and
 * the others a get-prefixed one; fields of any other type, primitives included, show only their
 * name.
 */
package cn.com.velnotor.bsintegpay.c;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;

public class ObjectDumper {
	public static String defaultValue = "";
	/**
	 * Description:通过反射拼接对象各字段名及其getter的返回值
	 * 
	 * @throws NoSuchMethodException
	 * @throws IllegalAccessException
	 * @throws IllegalArgumentException
	 * @throws InvocationTargetException
	 */
	public static String dumpFields(Object obj) throws NoSuchMethodException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
		Field[] fields = obj.getClass().getDeclaredFields();
		StringBuilder message = new StringBuilder();
		for (int i = 0; i < fields.length; i++) {
			String name = fields[i].getName();
			message.append(" " + name + ":");
			// Upper-cases the first letter to build the getter name, so field "cardNum" gives
			// "getCardNum".
			name = name.substring(0, 1).toUpperCase() + name.substring(1);
			Type type = fields[i].getGenericType();
			// Types are matched by their toString text, so a primitive int field yields "int" and
			// matches none of the checks.
			String typeName = type.toString();
			if (typeName.equals("class java.lang.String")) {
				// getMethod finds only public methods; a field without such a getter throws
				// NoSuchMethodException and ends the dump.
				Method m = obj.getClass().getMethod("get" + name);
				String value = (String) m.invoke(obj);
				// A null value leaves the name with nothing after its colon.
				if (value != null) {
					message.append(" " + value);
				}
			}

			if (typeName.equals("class java.lang.Integer")) {
				Method m = obj.getClass().getMethod("get" + name);
				Integer value = (Integer) m.invoke(obj);
				if (value != null) {
					message.append(" " + value);
				}
			}
			if (typeName.equals("class java.lang.Short")) {
				Method m = obj.getClass().getMethod("get" + name);
				Short value = (Short) m.invoke(obj);
				if (value != null) {
					message.append(" " + value);
				}
			}

			if (typeName.equals("class java.lang.Double")) {
				Method m = obj.getClass().getMethod("get" + name);
				Double value = (Double) m.invoke(obj);
				if (value != null) {
					message.append(" " + value);
				}
			}

			if (typeName.equals("class java.lang.Boolean")) {
				Method m = obj.getClass().getMethod("is" + name);
				Boolean value = (Boolean) m.invoke(obj);
				if (value != null) {
					message.append(" " + value);
				}
			}

			if (typeName.equals("class java.lang.Float")) {
				Method m = obj.getClass().getMethod("get" + name);
				Float value = (Float) m.invoke(obj);
				if (value != null) {
					message.append(" " + value);
				}
			}
		}
		return message.toString();
	}
}
