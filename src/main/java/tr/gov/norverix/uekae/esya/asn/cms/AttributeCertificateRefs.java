/*
 * Holds a BER SEQUENCE OF OtherCertID as an array and converts it to and from BER with the asn1j
 * runtime. decode fills elements from the input until its length runs out, encode emits them back
 * behind an optional SEQUENCE header, and print shows each one under an indexed label.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;
import java.util.LinkedList;

public class AttributeCertificateRefs extends Asn1Type {

   //#region Constructors 
   public AttributeCertificateRefs () {
      super();
      this.elements = null;
   }

   /**
    * Slots start as null and must each hold an OtherCertID before encode or print runs.
    */
   public AttributeCertificateRefs (int nElements) {
      super();
      this.elements = new OtherCertID[nElements];
   }

   public AttributeCertificateRefs (OtherCertID[] value) {
      super();
      this.elements = value;
   }
   //#endregion Constructors

   //#region Decode & Encode 
   public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implTag) 
   {
      int l = CMSVersion.flag;
      
      if (explicit) {
         try {
            implTag = Asn1Type.matchTag (buffer, Asn1Tag.SEQUENCE);
         }
         catch (Asn1Exception e) {
            throw e;
         }
      }

      LinkedList list = new LinkedList();
      // implTag bounds the entries: the matched SEQUENCE length when explicit, otherwise the
      // caller's value; each OtherCertID reads its own tag.
      Asn1BerDecodeContext context = new Asn1BerDecodeContext (buffer, implTag);

      while (!context.expired())
      {
         OtherCertID val = new OtherCertID();
         val.decode (buffer, true, 0);

         list.add (val);
         // A nonzero CMSVersion.flag ends the loop after a single entry.
         if (l != 0) {
            break;
         }
      }

      this.elements = new OtherCertID[list.size()];
      list.toArray (this.elements);
   }

   public int encode (Asn1BerEncodeBuffer buffer, boolean explicit) 
   {
      int i;
      int l = CMSVersion.flag, len = 0;

      // The last entry is written first and the header after all of them, so the output follows
      // array order; a null elements or entry makes this throw.
      for ( i = this.elements.length-1; i >= 0;) {
         len += this.elements[i].encode (buffer, true);
         i--;
         if (l != 0) {
            break;
         }
      }

      if (explicit) {
         len += buffer.encodeTagAndLength (Asn1Tag.SEQUENCE, len);
      }

      return len;
   }
   //#endregion Decode & Encode

   public int getLength ()
   {
      return this.elements.length;
   }
   
   public OtherCertID[]  elements;

   public void print(PrintStream ps, String tag, int indents) 
   {
      int i;
      int l = CMSVersion.flag;

      if (this.elements == null) {
         return;
      }

      for ( i = 0; i < this.elements.length;) {
         // Labels take the form tag plus index, such as refs[0] for the first entry when tag is
         // refs.
         String s = tag + "[" + i + "]";
         this.elements[i].print (ps, s, indents);
         i++;
         if (l != 0) {
            break;
         }
      }
   }

   private static final long serialVersionUID = 55;

   static {
      setKey (CmsKeyBytes.keyBytes);
   }
}
