/*
 * Declares an empty public class with no members of its own.
 */
package tr.melvono.db.dvo;

public class NoSeriliaze {

}
