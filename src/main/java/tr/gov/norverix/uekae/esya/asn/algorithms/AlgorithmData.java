/*
 * Holds two shared byte-array constants for the algorithms package.
 */
package tr.gov.norverix.uekae.esya.asn.algorithms;

class AlgorithmData
{
    public static final byte [] empty = new byte[] {};
    public static final byte [] key = new byte[64];
}
