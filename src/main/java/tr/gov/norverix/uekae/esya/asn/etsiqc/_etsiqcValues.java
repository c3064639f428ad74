/*
 * Declares public int array constants named for ETSI qualified-certificate identifiers, and each
 * is initialized as an empty array.
 */
package tr.gov.norverix.uekae.esya.asn.etsiqc;

public class _etsiqcValues {
    public static final int[] id_etsi_qcs = {};
    public static final int[] id_etsi_qcs_QcCompliance = {};
    public static final int[] id_etsi_qcs_QcLimitValue = {};
    public static final int[] id_etsi_qcs_QcRetentionPeriod = {};
}
