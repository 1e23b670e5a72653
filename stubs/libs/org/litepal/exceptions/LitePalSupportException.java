// Stand-in for the LitePal ORM (not served by the registry): thrown when a row cannot be saved or read.
package org.litepal.exceptions;

public class LitePalSupportException extends RuntimeException {
    public LitePalSupportException(String message) {
        super(message);
    }
}
