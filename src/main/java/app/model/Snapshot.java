/*
 * Empty Serializable type; it carries no fields or behaviour at all.
 */
package app.model;

import java.io.Serializable;

public class Snapshot implements Serializable {
}
