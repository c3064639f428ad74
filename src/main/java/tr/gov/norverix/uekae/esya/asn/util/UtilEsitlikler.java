/*
 * Decides whether two ASN.1 values are equal. The public esitMi(Asn1Type, Asn1Type) first checks
 * for nulls. When both arguments are the same kind of choice, name, attribute, public-key info or
 * algorithm identifier, it uses a comparison specific to that type. These comparisons call esitMi
 * again on their parts, so nested values are handled recursively. Any other pair is DER-encoded
 * and compared byte for byte with the byte[] overload. Attribute values encoded as PrintableString
 * match ignoring case and repeated spaces.
 */
package tr.gov.norverix.uekae.esya.asn.util;

import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1DerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1DerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1PrintableString;
import com.solnero.asn1j.runtime.Asn1Type;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;
import tr.gov.norverix.uekae.esya.asn.x509.AttributeTypeAndValue;
import tr.gov.norverix.uekae.esya.asn.x509.RDNSequence;
import tr.gov.norverix.uekae.esya.asn.x509.RelativeDistinguishedName;
import tr.gov.norverix.uekae.esya.asn.x509.SubjectPublicKeyInfo;

/**
 * Verilen nesnelerin eşit olup olmadïğïnï kontrol eden sïnïf
 */
public class UtilEsitlikler {

    /**
     * Universal ASN.1 tag for PrintableString, checked against the first byte of a DER-encoded
     * attribute value.
     */
    private static final int printableStringTag = 0x13;

    /**
     * bu metod, string içindeki birden fazla boşluğu teke indirir.
     *
     * @param text : üstünde boşluk temizlenecek string
     * @return : İstenen string
     */
    private static String normalizeSpaces(String text) {
        if (text == null) return null;

        // Splitting on single spaces leaves an empty piece for each extra space: for example, "a
        // b" gives {"a","","","b"}, and the loop drops the empty pieces before joining with one
        // space. Only the space character is handled; tabs and newlines stay as they are.
        String[] stringArray = text.trim().split(" ");

        // Stays null when no non-empty piece exists, so an empty or all-space string normalizes to
        // null, not to an empty string.
        String result = null;
        for (int i = 0; i < stringArray.length; i++) {
            if (!stringArray[i].equals(""))
            {
                if (result == null) {
                    result = stringArray[i].trim();
                }
                else
                    result = result + " " + stringArray[i].trim();
            }
        }
        return result;
    }

	private static boolean choiceEquals(Asn1Choice first, Asn1Choice second)
	{
		// Different alternatives are never equal. With the same alternative, the chosen elements
		// are compared recursively.
		if (first.getChoiceID() != second.getChoiceID())
			return false;

		return esitMi(first.getElement(), second.getElement());
	}

	private static boolean algorithmIdentifierEquals(AlgorithmIdentifier first, AlgorithmIdentifier second)
	{
		if (false == first.algorithm.equals(second.algorithm))
			return false;

		// Parameters missing on both sides count as equal and missing on one side as different.
		// Only when both are present are their values compared.
		if (first.parameters == null && second.parameters == null)
			return true;

		if (first.parameters == null || second.parameters == null)
			return false;

		return esitMi(first.parameters.value, second.parameters.value);
	}

    private static boolean attributeTypeAndValueEquals(AttributeTypeAndValue first, AttributeTypeAndValue second)
    {
        try {
            if (false == first.type.equals(second.type))
                return false;
        } catch (Exception e) {
            throw e;
        }

        try {
            // A value missing on both sides counts as a match, and the same rule applies next to
            // missing encoded bytes.
            if (first.value == null && second.value == null)
                return true;
        } catch (Exception e) {
            throw e;
        }

        if (first.value == null || second.value == null)
            return false;

        try {
            if (first.value.value == null && second.value.value == null)
                return true;
        } catch (Exception e) {
            throw e;
        }

        if (first.value.value == null || second.value.value == null)
            return false;

        try {
            // The text is decoded only when both encodings start with the PrintableString tag. If
            // just one does, the byte comparison below sees differing first bytes and returns
            // false. An empty encoded array makes index 0 throw, and that exception propagates.
            if (first.value.value[0] == printableStringTag &&
                second.value.value[0] == printableStringTag)
            {
                Asn1DerDecodeBuffer buffer1 = new Asn1DerDecodeBuffer(first.value.value);
                Asn1DerDecodeBuffer buffer2 = new Asn1DerDecodeBuffer(second.value.value);


                Asn1PrintableString s1 = new Asn1PrintableString();
                Asn1PrintableString s2 = new Asn1PrintableString();
                // A value that carries the tag but fails to decode is treated as unequal rather
                // than thrown.
                try {
                    s1.decode(buffer1);
                    s2.decode(buffer2);
                }
                catch (Exception e) {
                    return false;
                }

                // Example: "ab   c" normalizes to "ab c", which equals "AB c" ignoring case. Two
                // values that both normalize to null, because they are empty or all spaces, count
                // as equal.
                String str1 = normalizeSpaces(s1.value);
                String str2 = normalizeSpaces(s2.value);

                if (str1 == null && str2 == null)
                    return true;

                if (str1 == null || str2 == null)
                    return false;

                if(str1.equalsIgnoreCase(str2))
                    return true;
                else
                    return false;

            }
            else
            {
                // Values that are not PrintableString must match exactly, byte for byte.
                if (false == esitMi(first.value.value, second.value.value))
                    return false;
                else
                    return true;
            }

        } catch (Exception e) {
            throw e;
        }

    }

	private static boolean rdnSequenceEquals(RDNSequence first, RDNSequence second)
	{
		// Compares names position by position, so the same RDNs in a different order make the
		// names unequal.
		RelativeDistinguishedName[] firstArray = first.elements;
		RelativeDistinguishedName[] secondArray = second.elements;

		if (firstArray.length != secondArray.length)
			return false;

		for (int i = 0; i < firstArray.length; i++)
		{
			if (false == esitMi(firstArray[i], secondArray[i]))
				return false;
		}

		return true;
	}

	private static boolean relativeDistinguishedNameEquals(RelativeDistinguishedName first, RelativeDistinguishedName second)
	{
		// Attributes are also compared in array order, so an RDN holding the same attributes in
		// another order is unequal.
		AttributeTypeAndValue[] firstArray = first.elements;
		AttributeTypeAndValue[] secondArray = second.elements;

		if (firstArray.length != secondArray.length)
			return false;

		for (int i = 0; i < firstArray.length; i++)
		{
			if (false == esitMi(firstArray[i], secondArray[i]))
				return false;
		}

		return true;
	}

	private static boolean subjectPublicKeyInfoEquals(SubjectPublicKeyInfo first, SubjectPublicKeyInfo second)
	{
		// The key is checked with its own equals before the algorithm identifier, which goes
		// through esitMi.
		if (false == first.subjectPublicKey.equals(second.subjectPublicKey))
			return false;

		if (false == esitMi(first.algorithm, second.algorithm))
			return false;

		return true;
	}

	/**
	 * Choice, RDNSequence, RelativeDistinguishedName, AttributeTypeAndValue,
	 * SubjectPublicKeyInfo ve AlgorithmIdentifier için kendine özel karşılaştırma var.
	 * Diğer tiplerde iki nesnenin DER kodlamaları karşılaştırılır.
	 *
	 * @param first 	: Karsilastirilcak nesne 1
	 * @param second	: Karsilastirilcak nesne 2
	 * @return			:ïkisi nesne esitse true degilse false
	 */
	public static boolean esitMi(Asn1Type first, Asn1Type second) {

        try {
            // Two nulls are equal and a single null is not; this is decided before any type
            // dispatch.
            if (first == null && second == null)
                return true;

            if (first == null || second == null)
                return false;

            try {
                // Each branch needs both arguments to be of the same kind, and branches are tried
                // in this order, with the first match deciding. Mixed kinds fall through to the
                // encoding comparison.
                if (first instanceof Asn1Choice && second instanceof Asn1Choice)
                    return choiceEquals((Asn1Choice) first, (Asn1Choice) second);
            } catch (Exception ex) {
                throw ex;
            }

            try {
                if (first instanceof RDNSequence && second instanceof RDNSequence)
                    return rdnSequenceEquals((RDNSequence) first, (RDNSequence) second);
            } catch (Exception ex) {
                throw ex;
            }

            try {
                if (first instanceof RelativeDistinguishedName && second instanceof RelativeDistinguishedName)
                    return relativeDistinguishedNameEquals((RelativeDistinguishedName) first, (RelativeDistinguishedName) second);
            } catch (Exception ex) {
                throw ex;
            }

            try {
                if (first instanceof AttributeTypeAndValue && second instanceof AttributeTypeAndValue)
                    return attributeTypeAndValueEquals((AttributeTypeAndValue) first, (AttributeTypeAndValue) second);
            } catch (Exception ex) {
                throw ex;
            }

            try {
                if ((first instanceof SubjectPublicKeyInfo) && (second instanceof SubjectPublicKeyInfo))
                    return subjectPublicKeyInfoEquals((SubjectPublicKeyInfo) first, (SubjectPublicKeyInfo) second);
            } catch (Exception ex) {
                throw ex;
            }
            try {
                if ((first instanceof AlgorithmIdentifier) && (second instanceof AlgorithmIdentifier))
                    return algorithmIdentifierEquals((AlgorithmIdentifier) first, (AlgorithmIdentifier) second);
            } catch (Exception ex) {
                throw ex;
            }

            try {
                // Fallback: both values are DER-encoded and the resulting bytes compared. Any
                // failure while encoding yields false instead of an exception.
                Asn1BerEncodeBuffer buffer1 = new Asn1DerEncodeBuffer();
                Asn1BerEncodeBuffer buffer2 = new Asn1DerEncodeBuffer();
                first.encode(buffer1);
                second.encode(buffer2);
                return esitMi(buffer1.getMsgCopy(), buffer2.getMsgCopy());
            } catch (Exception e)
            {
                return false;
            }
        } catch (Exception e) {
            throw e;
        }
    }

	/**
	 * Null arrays are equal only to each other. Otherwise the lengths and every element must
	 * match.
	 */
	public static boolean esitMi(byte[] b1, byte[] b2) {
		if(b1==null && b2==null)
			return true;
		if(b1==null || b2==null)
			return false;
		if(b1.length != b2.length)
			return false;
		for(int i=0; i<b1.length; i++){
			if(b1[i]!=b2[i])
				return false;
		}
		return true;
	}
	
	/**
	 * Applies the same rule as the byte overload, for int arrays.
	 */
	public static boolean esitMi(int[] i1, int[] i2) {
		if(i1==null && i2==null)
			return true;
		if(i1==null || i2==null)
			return false;
		if(i1.length != i2.length)
			return false;
		for(int i=0; i<i1.length; i++){
			if(i1[i] != i2[i])
				return false;
		}
		return true;
	}

	
}
