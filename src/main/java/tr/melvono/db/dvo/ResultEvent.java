package tr.melvono.db.dvo;

/**
 * Outcome of a document send, read by XStream from the portal's reply into root.ResultEvent.
 */
public class ResultEvent {
	private String type;
	private String value;
	private String message;

	public String getType() {
		return type;
	}

	public String getValue() {
		return value;
	}

	public String getMessage() {
		return message;
	}
}
