/*
 * Holds a code, a text and an optional count, and identifies entries by CODE alone. Both equals
 * and hashCode use CODE, so sets and maps treat entries with the same code as one. Sorting also
 * orders by CODE, but ignores case.
 */
package tr.melvono.db.dvo;

import java.util.List;
import java.util.Objects;

public class KodlubilgiDVO implements Comparable<KodlubilgiDVO>{
	private Integer COUNT;
	private String CODE;
	private String RESULT;
	private List childList;
	private boolean checked;

	@Override
	public boolean equals(Object obj) {
	    if (obj instanceof KodlubilgiDVO) {
	        KodlubilgiDVO otherMyClass = (KodlubilgiDVO)obj;
	        // The check is case-sensitive and calls equals on this object's CODE, so that value
	        // must be non-null here.
	        if(this.getCODE().equals(otherMyClass.getCODE())) {
		        return true;
		    }
	    }
		return false;
	}
	
	@Override
	public int hashCode() {
		return Objects.hashCode(CODE);
	}

	public String getCODE() {
		return CODE;
	}

	public Integer getCOUNT() {
		return COUNT;
	}

	public List getChildList() {
		return childList;
	}

	public String getRESULT() {
		return RESULT;
	}

	/**
	 * With COUNT 5 and RESULT "Foo" this yields "Foo (5)"; a null COUNT yields RESULT unchanged.
	 */
	public String getResultWithCount() {
		if (this.getCOUNT() != null) {
			return getRESULT() + " (" + getCOUNT() + ")";
		} else {
			return getRESULT();
		}
	}

	public boolean isChecked() {
		return checked;
	}

	public void setCODE(String cODE) {
		this.CODE = cODE;
	}

	public void setCOUNT(Integer cOUNT) {
		this.COUNT = cOUNT;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public void setChildList(List list) {
		this.childList = list;
	}

	public void setRESULT(String rESULT) {
		this.RESULT = rESULT;
	}

	@Override
	public String toString() {
		return getRESULT(); 
	}
	
	public KodlubilgiDVO() {}
	
	public KodlubilgiDVO(String kod, String aciklama){
		this.CODE = kod;
		this.RESULT = aciklama;
	}

	/**
	 * Unlike equals, this ignores case, so codes "ab" and "AB" compare as 0 yet are not equal.
	 */
	@Override
	public int compareTo(KodlubilgiDVO another) {
		return getCODE().compareToIgnoreCase(another.getCODE());
	}
}
