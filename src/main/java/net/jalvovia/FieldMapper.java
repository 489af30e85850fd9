/*
 * Turns an object's declared fields into a map from field name to the field's value as text, using
 * reflection, so the fields can be used as query parameters.
 */
package net.jalvovia;

import com.jasmine.ultra.reborn.utils.LogUtils2;

import java.lang.reflect.Field;
import java.util.HashMap;

/**
 * reflect用来生成hash
 */
public final class FieldMapper {

    public static HashMap<String, String> toFieldMap(Object o){
        if(o == null) return null;
        Class<?> objClass = o.getClass();
        // Only fields declared on the object's own runtime class are read, not inherited ones. A
        // null field value is stored as the text "null" by String.valueOf.
        Field[] fields = objClass.getDeclaredFields();
        HashMap<String, String> map = new HashMap<>();
        for (Field field :
                fields) {
            field.setAccessible(true);
            String key = field.getName();
            String value;
            try {
                value = String.valueOf(field.get(o));
                map.put(key,value);
            } catch (IllegalArgumentException e) {
                LogUtils2.e3("HashMapUtils:"+e.toString());
            } catch (IllegalAccessException e) {
                LogUtils2.e3("HashMapUtils:"+e.toString());
            }
        }
        return map;
    }
}
