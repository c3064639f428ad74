/*
 * Holds a DF node's two-byte FID, 16-byte name buffer, erisimKosulu byte and isSecure flag, and
 * exposes its lists of keys, EFs and child DFs, which start as null.
 */
package tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures;

import java.util.List;

public class DF extends DF_EF{

	public byte[] FID = new byte[2];
	public byte[] name = new byte[16];
	public byte erisimKosulu = 0;
	private List<AkisKey> keys = null;
	private List<EF> efs = null;
	private List<DF> dfs = null;
	public boolean isSecure = false;
	
	public List<DF> getDFs() {
		return dfs;
	}

	public List<EF> getEFs() {
		return efs;
	}

	public List<AkisKey> getKeys() {
		return keys;
	}
}
