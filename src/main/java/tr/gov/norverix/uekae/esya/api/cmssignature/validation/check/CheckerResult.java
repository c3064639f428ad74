/*
 * Records one checker's outcome as a tree: a status, messages, an optional result object and the
 * results of the checkers run beneath it, which toString prints indented by depth.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.validation.check;

import java.util.ArrayList;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.cmssignature.validation.Types;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.ValidationMessage;

/**
 * What a checker found: its status and messages, and the results of the checkers it ran.
 * The status stays UNSUCCESS until a checker sets it.
 */
public class CheckerResult {

	private String mCheckerName;
	private Class<?> mCheckerClass;
	/**
	 * A checker that returns false without setting a status is reported as UNSUCCESS;
	 * CheckAllChecker only ever sets SUCCESS.
	 */
	private Types.CheckerResult_Status mResultStatus = Types.CheckerResult_Status.UNSUCCESS;
	private final List<ValidationMessage> mMessages = new ArrayList<ValidationMessage>();
	private final List<CheckerResult> mCheckerResults = new ArrayList<CheckerResult>();
	private Object mResultObject;

	public void setCheckerName(String aCheckerName, Class<?> aCheckerClass) {
		mCheckerName = aCheckerName;
		mCheckerClass = aCheckerClass;
	}

	public String getCheckerName() {
		return mCheckerName;
	}

	public Class<?> getCheckerClass() {
		return mCheckerClass;
	}

	public void setResultStatus(Types.CheckerResult_Status aResultStatus) {
		mResultStatus = aResultStatus;
	}

	public Types.CheckerResult_Status getResultStatus() {
		return mResultStatus;
	}

	public void addMessage(ValidationMessage aMessage) {
		mMessages.add(aMessage);
	}

	public List<ValidationMessage> getMessages() {
		return mMessages;
	}

	public void removeMessages() {
		mMessages.clear();
	}

	public void addCheckerResult(CheckerResult aCheckerResult) {
		mCheckerResults.add(aCheckerResult);
	}

	public List<CheckerResult> getCheckerResults() {
		return mCheckerResults;
	}

	/**
	 * Holds whatever a checker chooses to pass on; nothing here reads it.
	 */
	public void setResultObject(Object aResultObject) {
		mResultObject = aResultObject;
	}

	public Object getResultObject() {
		return mResultObject;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(mCheckerName).append(": ").append(mResultStatus);
		for (ValidationMessage message : mMessages)
			sb.append("\n  ").append(message);
		for (CheckerResult result : mCheckerResults)
			sb.append("\n  ").append(result.toString().replace("\n", "\n  "));
		return sb.toString();
	}
}
