// Replacement for DBFlow 4.x (com.raizlabs.android.dbflow, not served by any registry).
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

/**
 * An SQL function over columns, usable in a SELECT list, e.g. SUM(`unread`).
 */
public class Method extends Property<Object> {

    public Method(String functionName, IProperty... arguments) {
        super(null, functionName + "(" + join(arguments) + ")", null);
    }

    public static Method sum(IProperty property) {
        return new Method("SUM", property);
    }

    private static String join(IProperty[] arguments) {
        StringBuilder joined = new StringBuilder();
        for (IProperty argument : arguments) {
            if (joined.length() > 0) {
                joined.append(',');
            }
            joined.append(argument.getQuery());
        }
        return joined.toString();
    }
}
