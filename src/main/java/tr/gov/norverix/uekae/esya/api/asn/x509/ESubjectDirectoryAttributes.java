/*
 * Wraps an X.509 SubjectDirectoryAttributes value, a list of Attribute entries that each pair a
 * type OID with encoded values, and turns it into readable text or an extension. toString walks
 * the list and hands each entry to describeAttribute. describeAttribute matches the type OID
 * against six handled OIDs and picks a value reader. Each reader DER-encodes every open-type
 * value, decodes those bytes as the expected ASN.1 type and concatenates the text.
 * getAttributeValue and getRoleSyntax look values up by OID instead. The strings table, filled by
 * the static block when the class loads, supplies the pieces placed between each label and its
 * values, the SimpleDateFormat pattern and the log messages.
 */
package tr.gov.norverix.uekae.esya.api.asn.x509;

import com.solnero.asn1j.runtime.Asn1BMPString;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1DerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1DerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1GeneralizedTime;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1OpenType;
import com.solnero.asn1j.runtime.Asn1PrintableString;
import com.solnero.asn1j.runtime.Asn1T61String;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.Asn1UTF8String;
import com.solnero.asn1j.runtime.Asn1UniversalString;

import java.text.SimpleDateFormat;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.asn.cms.EAttribute;
import tr.gov.norverix.uekae.esya.api.common.bundle.GenelDil;
import tr.gov.norverix.uekae.esya.api.common.bundle.cert.CertI18n;
import tr.gov.norverix.uekae.esya.asn.util.UtilSubjectDirectoryAttr;
import tr.gov.norverix.uekae.esya.asn.x509.Attribute;
import tr.gov.norverix.uekae.esya.asn.x509.DirectoryString;
import tr.gov.norverix.uekae.esya.asn.x509.RoleSyntax;
import tr.gov.norverix.uekae.esya.asn.x509.SubjectDirectoryAttributes;

public class ESubjectDirectoryAttributes extends BaseASNWrapper<SubjectDirectoryAttributes> {

    private static final Logger logger = LoggerFactory.getLogger(ESubjectDirectoryAttributes.class);


    public ESubjectDirectoryAttributes(SubjectDirectoryAttributes aObject) {
        super(aObject);
    }

    /**
     * Builds a fresh list from wrapped attributes; unwrapArray turns the EAttribute wrappers into
     * the underlying ASN.1 objects stored as elements.
     */
    public ESubjectDirectoryAttributes(EAttribute[] attributes) {
        super(new SubjectDirectoryAttributes());
        mObject.elements = unwrapArray(attributes);
    }


    /**
     * Produces one line of text per attribute: a localized label from CertI18n, an entry of the
     * strings table, then the joined values. Types outside the six handled OIDs return an empty
     * string, and so does an entry whose values throw while being read, so toString still writes a
     * bare newline for it.
     */
    private String describeAttribute(Attribute att) {

        Asn1Type type = att.type;
        Asn1OpenType[] values = att.values.elements;

        // The catch covers the value readers below, so a value that cannot be read as the expected
        // type ends only this attribute's description and is logged as a warning; the rest of the
        // list still gets processed.
        try {
            if (type.equals(UtilSubjectDirectoryAttr.oid_pda_countryOfCitizenship)) { // Ülke
                return CertI18n.message(GenelDil.COUNTRYCITIZENSHIP) + strings[7] + getPrintableValues(values);
            } else if (type.equals(UtilSubjectDirectoryAttr.oid_pda_countryOfResidence)) { // İkamet Edilen Ülke
                return CertI18n.message(GenelDil.COUNTRYRESIDENCE) + strings[4] + getPrintableValues(values);
            } else if (type.equals(UtilSubjectDirectoryAttr.oid_pda_dateOfBirth)) { // Doğum Tarihi
                return CertI18n.message(GenelDil.DATEOFBIRTH) + strings[3] + getDateValues(values);
            } else if (type.equals(UtilSubjectDirectoryAttr.oid_pda_gender)) { // Cinsiyet
                return CertI18n.message(GenelDil.GENDER) + strings[5] + getPrintableValues(values);
            } else if (type.equals(UtilSubjectDirectoryAttr.oid_pda_placeOfBirth)) { // Doğum Yeri
                return CertI18n.message(GenelDil.PLACEOFBIRTH) + strings[1] + getDirectoryStringValues(values);
            } else if (type.equals(UtilSubjectDirectoryAttr.oid_at_role)) { // Rol
                return CertI18n.message(GenelDil.ROLE) + strings[6] + getRoleValues(values);
            }
        } catch (Exception e) {
            logger.warn(strings[2], e);
        }

        return "";
    }

    /**
     * Reads each value as a PrintableString and appends it with no separator, so values "TR" and
     * "DE" give "TRDE". An empty values array gives an empty string. Any exception from decode
     * propagates to describeAttribute.
     */
    private String getPrintableValues(Asn1OpenType[] values) {
        String ret = "";
        for (Asn1OpenType value1 : values) {
            Asn1Type value = value1;
            // The encode and decode round trip turns the generic open type back into a concrete
            // typed value, and getMsgCopy hands the encoded bytes to the decode buffer.
            Asn1BerEncodeBuffer encBuf = new Asn1DerEncodeBuffer();
            value.encode(encBuf);
            Asn1PrintableString cry = new Asn1PrintableString();
            Asn1DerDecodeBuffer decBuf = new Asn1DerDecodeBuffer(encBuf.getMsgCopy());
            cry.decode(decBuf);
            ret += cry.value;
        }
        return ret;
    }

    /**
     * Decodes each value as a GeneralizedTime and formats its Calendar with the pattern held in
     * strings[8]; formatted dates are concatenated without a separator.
     */
    private String getDateValues(Asn1OpenType[] values) {
        String ret = "";
        for (Asn1OpenType value1 : values) {
            Asn1Type value = value1;
            Asn1BerEncodeBuffer encBuf = new Asn1DerEncodeBuffer();
            value.encode(encBuf);
            Asn1GeneralizedTime cry = new Asn1GeneralizedTime();
            Asn1DerDecodeBuffer decBuf = new Asn1DerDecodeBuffer(encBuf.getMsgCopy());
            cry.decode(decBuf);
            SimpleDateFormat sdf = new SimpleDateFormat(strings[8]);
            ret += sdf.format(cry.getTime().getTime());
        }
        return ret;
    }

    /**
     * Decodes each value as a DirectoryString CHOICE and appends the text of whichever alternative
     * it holds.
     */
    private String getDirectoryStringValues(Asn1OpenType[] values) {
        String ret = "";
        for (Asn1OpenType value1 : values) {
            Asn1Type value = value1;
            Asn1BerEncodeBuffer encBuf = new Asn1DerEncodeBuffer();
            value.encode(encBuf);
            DirectoryString cry = new DirectoryString();
            Asn1DerDecodeBuffer decBuf = new Asn1DerDecodeBuffer(encBuf.getMsgCopy());
            cry.decode(decBuf);

            // choice ids of DirectoryString alternatives
            switch (cry.getChoiceID()) {
                // IDs 1 to 5 each cast getElement() to the matching string class; any other ID
                // matches no case, and that value adds nothing to the result.
                case 1:
                    ret += ((Asn1UTF8String) cry.getElement()).value;
                    break;
                case 2:
                    ret += ((Asn1PrintableString) cry.getElement()).value;
                    break;
                case 3:
                    ret += ((Asn1T61String) cry.getElement()).value;
                    break;
                case 4:
                    ret += ((Asn1UniversalString) cry.getElement()).value;
                    break;
                case 5:
                    ret += ((Asn1BMPString) cry.getElement()).value;
                    break;
            }
        }
        return ret;
    }

    /**
     * Decodes each value as a RoleSyntax and appends roleName only when it holds the registeredID
     * alternative (choice 9), writing each OID arc followed by a space, so arcs {1, 2, 3} become
     * "1 2 3 ". Other roleName alternatives add nothing.
     */
    private String getRoleValues(Asn1OpenType[] values) {
        String ret = "";
        for (Asn1OpenType value1 : values) {
            Asn1Type value = value1;
            Asn1BerEncodeBuffer encBuf = new Asn1DerEncodeBuffer();
            value.encode(encBuf);
            RoleSyntax cry = new RoleSyntax();
            Asn1DerDecodeBuffer decBuf = new Asn1DerDecodeBuffer(encBuf.getMsgCopy());
            cry.decode(decBuf);

            Asn1Choice roleName = cry.roleName;

            switch (roleName.getChoiceID()) {
                case 9: // registeredID

                    int[] values2 = ((Asn1ObjectIdentifier) roleName.getElement()).value;
                    ret += "";
                    for (int aValues : values2) {
                        ret += aValues + " ";
                    }
                    ret += "";
            }
        }
        return ret;
    }

    /**
     * Verilen Oid ile extensionlardan eslesen var mıdır diye bakar ve bu attribute da varsa onun value
     * arrayini return eder.
     *
     * @param oid
     * @return value yoksa null
     */
    public Asn1OpenType[] getAttributeValue(Asn1ObjectIdentifier oid) {

        // Scans in list order and returns the values of the first attribute whose type equals oid,
        // so a repeated type yields only its first occurrence; returns null when none match.
        // elements must be set, because the loop reads it directly.
        Attribute[] atts = getObject().elements;
        for (Attribute att : atts) {
            if (att.type.equals(oid)) {
                return att.values.elements;
            }
        }
        return null;
    }

    /**
     * Role attribute inin icerisindeki secyntax i return eder
     */
    public ERoleSyntax getRoleSyntax() {
        // Builds an ERoleSyntax from the first value of the role attribute only and ignores any
        // further values. Returns null when there is no role attribute. It also returns null,
        // after logging, when construction throws, including for an empty value array where
        // attVals[0] is out of bounds.
        try {
            Asn1OpenType[] attVals = getAttributeValue(UtilSubjectDirectoryAttr.oid_at_role);
            if (attVals == null)
                return null;

            return new ERoleSyntax(attVals[0].value);

        } catch (Exception e) {
            logger.error(strings[0], e);
        }

        return null;
    }

    public EExtension toExtension(boolean isCritical) {
        // Passes this object as the value of a subject directory attributes extension with the
        // caller's criticality.
        return new EExtension(EExtensions.oid_ce_subjectDirectoryAttributes, isCritical, this);
    }

    @Override
    public String toString() {
        // Writes one newline-terminated line per attribute in list order; a null list gives an
        // empty string.
        StringBuilder builder = new StringBuilder();
        Attribute[] atts = mObject.elements;

        if (atts != null) {
            for (Attribute att : atts) {
                builder.append(describeAttribute(att));
                builder.append("\n");
            }
        }
        return builder.toString();
    }

    /**
     * The class reads indices 0 (error log), 2 (warning log), 8 (date pattern) and the others as
     * text placed after labels, so the table must keep at least nine entries.
     */
    private static final String[] strings;

    // message texts are stored XOR-masked
    static {
        String[] encoded = {"", "", "", "", "", "", "", "", ""};
        String[] strs = new String[encoded.length];
        for (int stridx = 0; stridx < encoded.length; stridx++) {
            char[] decoded = encoded[stridx].toCharArray();
            for (int pos = 0; pos < decoded.length; pos++) {
                // Each character is XORed with one of five keys chosen by its position modulo 5,
                // so positions 0, 5 and 10 share the first key.
                int keyIndex = pos % 5;
                decoded[pos] = (char) (decoded[pos] ^ (keyIndex == 0 ? 102 : keyIndex == 1 ? 42 : keyIndex == 2 ? 36 : keyIndex == 3 ? 15 : 3));
            }
            strs[stridx] = new String(decoded).intern();
        }
        strings = strs;
    }

}
