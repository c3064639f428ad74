package tr.gov.norverix.uekae.esya.asn.algorithms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1Type;

/** OCTET STRING identifying KEA parameters.
   @see Asn1OctetString
*/
public class KEA_Parms_Id 
	extends Asn1OctetString
{
/**
   Serialization version ID.
*/
    private static final long serialVersionUID = (long) 55L;

/**
   Default constructor. 
   @see Asn1OctetString#Asn1OctetString()
*/
    public KEA_Parms_Id()
    { 
        super(); 
    }

/**
   Constructor taking the octets as a string.
   @param buf String holding the octets
   @see Asn1OctetString#Asn1OctetString(java.lang.String)
*/
    public KEA_Parms_Id(String buf)
    { 
        super(buf); 
    }

/**
   Constructor, taking an <code>byte</code> array parameter.
   @param buf Byte array to be put inside an OCTET STRING
   @see Asn1OctetString#Asn1OctetString(byte[])
*/
    public KEA_Parms_Id(byte buf[])
    {
        super(buf);
    }

/**
   Constructor, taking a part of a <code>byte</code> array.
   @param buf Byte array holding the octets
   @param offset Start of the octets in the array
   @param len Number of octets
*/
    public KEA_Parms_Id(byte buf[], int offset, int len)
    {
        super(buf, offset, len);
    }
    
/**
   Decoder to be used to decode elements stored in this BER structure.
   @param buffer Buffer that stores the elements
   @param expl If this element is an explicitly tagged
   @param elemLen This is the length of the expected element.
   @see com.solnero.asn1j.runtime.Asn1BerDecodeBuffer
   @see Asn1OctetString#decode(Asn1BerDecodeBuffer, boolean, int)
   @exception Asn1Exception Asn1Exception is raised if decoding fails
*/
    public void decode(Asn1BerDecodeBuffer buffer, boolean expl, int elemLen) 
    throws com.solnero.asn1j.runtime.Asn1Exception
    {
        super.decode(buffer, expl, elemLen);
    }

/** 
  Encoding method for KEA_Parms_Id
  @param buffer The buffer where encoded bytes will be stored
  @param explicit Tagging rules should be applied explicitly or implicitly
  @exception Asn1Exception Asn1Exception is raised if encoding fails
  @see Asn1OctetString#encode(com.solnero.asn1j.runtime.Asn1BerEncodeBuffer, boolean)
  @see com.solnero.asn1j.runtime.Asn1BerEncodeBuffer
*/
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) 
    throws com.solnero.asn1j.runtime.Asn1Exception
    {
        return super.encode(buffer, explicit);
    }	

static
{
	Asn1Type.setKey(tr.gov.norverix.uekae.esya.asn.algorithms.AlgorithmData.empty);
}

}
