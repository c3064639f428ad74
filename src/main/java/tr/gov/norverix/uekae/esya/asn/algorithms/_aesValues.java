/*
 * Groups public int-array constants under fixed names for other classes to read; the class has no
 * methods or other state, and each array is declared with no elements, so its length is 0.
 */
package tr.gov.norverix.uekae.esya.asn.algorithms;

public class _aesValues 
{
	public static final int[] csor = {};
	public static final int[] nistAlgorithms = {};
	public static final int[] aes = {};
	public static final int[] id_aes128_ECB = {};
	public static final int[] id_aes128_CBC = {};
	public static final int[] id_aes128_OFB = {};
	public static final int[] id_aes128_CFB = {};
	public static final int[] id_aes128_GCM = {};
	public static final int[] id_aes192_ECB = {};
	public static final int[] id_aes192_CBC = {};
	public static final int[] id_aes192_OFB = {};
	public static final int[] id_aes192_CFB = {};
	public static final int[] id_aes192_GCM = {};
	public static final int[] id_aes256_ECB = {};
	public static final int[] id_aes256_CBC = {};
	public static final int[] id_aes256_OFB = {};
	public static final int[] id_aes256_CFB = {};
	public static final int[] id_aes256_GCM = {};
	public static final int[] id_aes128_wrap = {};
	public static final int[] id_aes192_wrap = {};
	public static final int[] id_aes256_wrap = {};
	
}
