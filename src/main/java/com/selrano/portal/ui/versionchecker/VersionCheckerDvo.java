/*
 * Mutable data holder for a version-check reply. Every field has a plain getter and setter with no
 * checks or conversion. Boxed Integer fields stay null until set, sunucuzamani reads 0, and result
 * reads true, so a holder nobody filled reports success.
 */
package com.selrano.portal.ui.versionchecker;

import java.util.HashMap;

public class VersionCheckerDvo {
	private String lastVersion;
	/**
	 * A primitive long, so when unset it reads 0 rather than null like the Integer fields.
	 */
	private long sunucuzamani;
	private Integer xmlversion;
	private Integer ssl;
	private Integer captcha;
	private Integer sunucuprocessmode;
	/**
	 * The getter returns this exact instance and the setter stores the caller's map by reference,
	 * so later changes on either side are shared.
	 */
	private HashMap<String, String> baglantiurlsmap;
	private Integer errorcode;
	private String licansetimeout;
	private String transactionid;
	private String error;
	/**
	 * Starts as true; only setResult(false) marks a failure.
	 */
	private boolean result = true;

	public HashMap<String, String> getBaglantiurlsmap() {
		return baglantiurlsmap;
	}

	public Integer getCaptcha() {
		return captcha;
	}

	public String getError() {
		return error;
	}

	public Integer getErrorcode() {
		return errorcode;
	}

	public String getLastVersion() {
		return lastVersion;
	}

	public String getLicansetimeout() {
		return licansetimeout;
	}

	public Integer getSsl() {
		return ssl;
	}

	public Integer getSunucuprocessmode() {
		return sunucuprocessmode;
	}

	public long getSunucuzamani() {
		return sunucuzamani;
	}

	public String getTransactionid() {
		return transactionid;
	}

	public Integer getXmlversion() {
		return xmlversion;
	}

	public boolean isResult() {
		return result;
	}

	public void setBaglantiurlsmap(final HashMap<String, String> baglantiurlsmap) {
		this.baglantiurlsmap = baglantiurlsmap;
	}

	public void setCaptcha(final Integer captcha) {
		this.captcha = captcha;
	}

	public void setError(final String error) {
		this.error = error;
	}

	public void setErrorcode(final Integer errorcode) {
		this.errorcode = errorcode;
	}

	public void setLastVersion(final String lastVersion) {
		this.lastVersion = lastVersion;
	}

	public void setLicansetimeout(final String licansetimeout) {
		this.licansetimeout = licansetimeout;
	}

	public void setResult(final boolean result) {
		this.result = result;
	}

	public void setSsl(final Integer ssl) {
		this.ssl = ssl;
	}

	public void setSunucuprocessmode(final Integer sunucuprocessmode) {
		this.sunucuprocessmode = sunucuprocessmode;
	}

	public void setSunucuzamani(final long sunucuzamani) {
		this.sunucuzamani = sunucuzamani;
	}

	public void setTransactionid(final String transactionid) {
		this.transactionid = transactionid;
	}

	public void setXmlversion(final Integer xmlversion) {
		this.xmlversion = xmlversion;
	}
}
