// Stand-in for the LitePal ORM (not served by the registry): a small ORM on android.database.sqlite. One table per
// model class (named as its simple name, created on first use by Connector) with an `id` key and a column per declared
// non-static field. Needs LitePal.initialize(context) once, in the Application.
package org.litepal;

import android.content.Context;
import android.database.Cursor;

import org.litepal.exceptions.LitePalSupportException;
import org.litepal.tablemanager.Connector;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class LitePal {
    public static Context context;

    public static void initialize(Context context) {
        LitePal.context = context.getApplicationContext();
    }

    /**
     * Unlike LitePal, whose findAll also takes ids to select, this stub always reads every row
     * ordered by id, and the id column is never copied into the built object.
     */
    public static <T> List<T> findAll(Class<T> modelClass) {
        List<T> rows = new ArrayList<>();
        Cursor cursor = Connector.getDatabase().query(Connector.table(modelClass), null, null, null, null, null, "id");
        try {
            Constructor<T> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (cursor.moveToNext()) {
                T row = constructor.newInstance();
                for (Field field : Connector.columns(modelClass)) {
                    int i = cursor.getColumnIndex(field.getName());
                    if (cursor.isNull(i)) {
                        continue;
                    }
                    Class<?> type = field.getType();
                    Object value;
                    if (type == String.class) {
                        value = cursor.getString(i);
                    } else if (type == boolean.class || type == Boolean.class) {
                        value = cursor.getInt(i) != 0;
                    } else if (type == int.class || type == Integer.class) {
                        value = cursor.getInt(i);
                    } else if (type == long.class || type == Long.class) {
                        value = cursor.getLong(i);
                    } else if (type == float.class || type == Float.class) {
                        value = cursor.getFloat(i);
                    } else {
                        value = cursor.getDouble(i);
                    }
                    field.set(row, value);
                }
                rows.add(row);
            }
        } catch (ReflectiveOperationException e) {
            throw new LitePalSupportException(e.toString());
        } finally {
            cursor.close();
        }
        return rows;
    }

    /**
     * Unlike LitePal's deleteAll, which also accepts where conditions, this stub takes none and
     * removes every row of the table, returning how many were deleted.
     */
    public static int deleteAll(Class<?> modelClass) {
        return Connector.getDatabase().delete(Connector.table(modelClass), null, null);
    }
}
