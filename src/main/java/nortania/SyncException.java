/*
 * Checked IOException subtype carrying no message or cause.
 */
package nortania;

import java.io.IOException;

public class SyncException extends IOException {
    public SyncException() {
        super();
    }

}
