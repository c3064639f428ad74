/*
 * Carries five string attributes of a file through plain getters and setters with no checks, so
 * values come back exactly as they were set.
 */
package tr.melvono.db.dvo;

public class FileItem {
	private String mFilename;
	private String mFileUri;
	private String mMimeType;
	/**
	 * Kept as a String, so setting a size does no numeric parsing or range check.
	 */
	private String mFileSize;
	private String inputExtension;

	public String getFileSize() {
		return mFileSize;
	}

	public String getFileUri() {
		return mFileUri;
	}

	public String getFilename() {
		return mFilename;
	}

	public String getInputExtension() {
		return inputExtension;
	}

	public String getMimeType() {
		return mMimeType;
	}

	public void setFileSize(String mFileSize) {
		this.mFileSize = mFileSize;
	}

	public void setFileUri(String mFileUri) {
		this.mFileUri = mFileUri;
	}

	public void setFilename(String mFilename) {
		this.mFilename = mFilename;
	}

	public void setInputExtension(String inputExtension) {
		this.inputExtension = inputExtension;
	}

	public void setMimeType(String mMimeType) {
		this.mMimeType = mMimeType;
	}

	
	public int compareTo(FileItem another) {
		return 0;
	}
}
