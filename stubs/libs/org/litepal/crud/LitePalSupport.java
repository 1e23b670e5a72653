// Stand-in for the LitePal ORM (not served by the registry): base class of the models; saveThrows() inserts this
// object's field values as a new row of its table (values bound as parameters).
package org.litepal.crud;

import android.content.ContentValues;
import android.database.SQLException;

import org.litepal.exceptions.LitePalSupportException;
import org.litepal.tablemanager.Connector;

import java.lang.reflect.Field;

public class LitePalSupport {
    public void saveThrows() {
        ContentValues values = new ContentValues();
        try {
            for (Field field : Connector.columns(getClass())) {
                Object value = field.get(this);
                if (value == null) {
                    values.putNull(field.getName());
                } else if (value instanceof Boolean) {
                    values.put(field.getName(), (Boolean) value ? 1 : 0);
                } else {
                    values.put(field.getName(), value.toString());
                }
            }
            Connector.getDatabase().insertOrThrow(Connector.table(getClass()), null, values);
        } catch (IllegalAccessException | SQLException e) {
            throw new LitePalSupportException(e.toString());
        }
    }
}
