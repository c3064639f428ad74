package app.document;

/**
 * Marks a component that hosts a document.
 */
public interface DocumentElement {

}
