/*
 * Holds a public key as an ASN.1 sequence and converts it to and from BER. The sequence has an
 * object identifier, six octet-string components and an optional integer. decode reads the
 * components in fixed order, requires oid and y, and leaves any absent component null. encode
 * writes the components back starting with f and adds the outer tag only when explicit tagging is
 * requested. print writes out whichever fields are set, and a static initializer fills the label
 * strings used in error and print output before any instance exists.
 */
package tr.gov.norverix.uekae.esya.asn.passport;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

public class ElcPuK    extends Asn1Type {


	private static final long serialVersionUID = 55L;

	/**
	 * Encoded with its own universal OBJECT IDENTIFIER tag (universal 6), unlike every other
	 * component, which is carried under a context-specific tag.
	 */
	public Asn1ObjectIdentifier oid;

  /**
   * p, a, b, g and r are optional and use context-specific primitive tags [1] to [5] in
   * declaration order; y uses [6] and f uses [7].
   */
  public Asn1OctetString p;

  public Asn1OctetString a;

  public Asn1OctetString b;

  public Asn1OctetString g;

  public Asn1OctetString r;

  /**
   * Required alongside oid: encode throws when it is null, and decode throws when tag [6] is
   * missing.
   */
  public Asn1OctetString y;

  public Asn1Integer f;

  /**
   * Application class (64), constructed (32), tag number 73; it is only written or matched when
   * explicit tagging is requested.
   */
  public static final Asn1Tag TAG = new Asn1Tag((short) 64,
                                                (short) 32, 73);

  /**
   * init nulls every field, so encode fails on a fresh instance until oid and y are set.
   */
  public ElcPuK()
  {
    init ();
  }
  /**
   * Sets only the two required components; the optional ones stay null and are left out of the
   * encoding.
   */
  public ElcPuK(Asn1ObjectIdentifier oid,
                Asn1OctetString y)
  {
    this.oid = oid;
    this.y = y;
  }

  public ElcPuK(Asn1ObjectIdentifier oid,
                Asn1OctetString p,
                Asn1OctetString a,
                Asn1OctetString b,
                Asn1OctetString g,
                Asn1OctetString r,
                Asn1OctetString y,
                Asn1Integer f)
 {
    this.oid = oid;
    this.p = p;
    this.a = a;
    this.b = b;
    this.g = g;
    this.r = r;
    this.y = y;
    this.f = f;
  }

  /**
   * Wraps raw arrays into the runtime types and builds the same minimal key as the two-argument
   * constructor.
   */
  public ElcPuK(int oid_value [], byte [] y_value ) {
    this.oid = new Asn1ObjectIdentifier(oid_value);
    this.y = new Asn1OctetString(y_value);
  }

  /**
   * The long f_value becomes an Asn1Integer; all eight components are set, so each one is encoded.
   */
  public ElcPuK(int oid_value [], byte [] p_value, byte [] a_value, byte [] b_value, byte [] g_value,
                 byte [] r_value, byte [] y_value, long f_value ) {
    this.oid = new Asn1ObjectIdentifier(oid_value);
    this.p = new Asn1OctetString(p_value);
    this.a = new Asn1OctetString(a_value);
    this.b = new Asn1OctetString(b_value);
    this.g = new Asn1OctetString(g_value);
    this.r = new Asn1OctetString(r_value);
    this.y = new Asn1OctetString(y_value);
    this.f = new Asn1Integer(f_value);
  }

  @Override
  public void decode(Asn1BerDecodeBuffer buf, boolean explicit, int implicitLen) {
    // Starts as the caller's length and is replaced by the length read with the outer tag when
    // explicit is true.
    int implmLen = implicitLen;
    int explmLen;
    boolean expl = explicit;
    if (expl) {
      try {
        implmLen = matchTag(buf, TAG);
      } catch (Asn1Exception e) {
        throw(e);
      }
    }
    // Clearing first means an optional component missing from this input ends up null instead of
    // keeping a value from an earlier decode into the same object.
    init();
    // The context limits matching to implmLen bytes, so matchElemTag and expired only see this
    // sequence's contents.
    Asn1BerDecodeContext context = new Asn1BerDecodeContext(buf,
                                            implmLen);
    IntHolder lenHolder = new IntHolder();
    try {
      if (context.matchElemTag((short) 0, (short) 0, 6, lenHolder,
                               false)) {
        oid = new Asn1ObjectIdentifier();
        oid.decode(buf, true, lenHolder.value);
      }
      else
        throw new Asn1MissingRequiredException(buf,
                                               labels[0]);
    }
    catch (Asn1Exception e) {
      throw(e);
    }
    if (context.matchElemTag((short) 128,
                             (short) 0, 1, lenHolder, true)) {
      // Reading the byte count before and after the decode measures the bytes consumed. For
      // example, a [1] element that declares 5 bytes but decodes only 4 throws
      // Asn1InvalidLengthException; the check is skipped when the declared length is -9999.
      explmLen = buf.getByteCount();
      p= new Asn1OctetString();
      p.decode(buf, false, lenHolder.value);
      explmLen = buf.getByteCount() - explmLen;
      try {
        if (explmLen != lenHolder.value && lenHolder.value != -9999) {
          throw new Asn1InvalidLengthException();
        }
      } catch (Asn1Exception e) {
        throw(e);
      }
    }
    if (context.matchElemTag((short) 128,
                             (short) 0, 2, lenHolder, true)) {
      explmLen = buf.getByteCount();
      a= new Asn1OctetString();
      a.decode(buf, false, lenHolder.value);
      explmLen = buf.getByteCount() - explmLen;
      try {
        if (explmLen != lenHolder.value && lenHolder.value != -9999) {
          throw new Asn1InvalidLengthException();
        }
      } catch (Asn1Exception e) {
        throw(e);
      }
    }
    if (context.matchElemTag((short) 128,
                             (short) 0, 3, lenHolder, true)) {
      explmLen = buf.getByteCount();
      b= new Asn1OctetString();
      b.decode(buf, false, lenHolder.value);
      explmLen = buf.getByteCount() - explmLen;
      try {
        if (explmLen != lenHolder.value && lenHolder.value != -9999) {
          throw new Asn1InvalidLengthException();
        }
      } catch (Asn1Exception e) {
        throw(e);
      }
    }
    if (context.matchElemTag((short) 128,
                             (short) 0, 4, lenHolder, true)) {
      explmLen = buf.getByteCount();
      g= new Asn1OctetString();
      g.decode(buf, false, lenHolder.value);
      explmLen = buf.getByteCount() - explmLen;
      try {
        if (explmLen != lenHolder.value && lenHolder.value != -9999) {
          throw new Asn1InvalidLengthException();
        }
      } catch (Asn1Exception e) {
        throw(e);
      }
    }
    if (context.matchElemTag((short) 128,
                             (short) 0, 5, lenHolder, true)) {
      explmLen = buf.getByteCount();
      r= new Asn1OctetString();
      r.decode(buf, false, lenHolder.value);
      explmLen = buf.getByteCount() - explmLen;
      try {
        if (explmLen != lenHolder.value && lenHolder.value != -9999) {
          throw new Asn1InvalidLengthException();
        }
      } catch (Asn1Exception e) {
        throw(e);
      }
    }
    // Unlike tags [1] to [5], a missing [6] is an error, because y is required.
    if (context.matchElemTag((short) 128,
                             (short) 0, 6, lenHolder, true)) {
      explmLen = buf.getByteCount();
      y= new Asn1OctetString();
      y.decode(buf, false, lenHolder.value);
      explmLen = buf.getByteCount() - explmLen;
      try {
        if (explmLen != lenHolder.value && lenHolder.value != -9999) {
          throw new Asn1InvalidLengthException();
        }
      } catch (Asn1Exception e) {
        throw(e);
      }
    }
    else
      throw new Asn1MissingRequiredException(buf,
                                             "y");
    if (context.matchElemTag((short) 128,
                             (short) 0, 7, lenHolder, true)) {
      explmLen = buf.getByteCount();
      f= new Asn1Integer();
      f.decode(buf, false, lenHolder.value);
      explmLen = buf.getByteCount() - explmLen;
      try {
        if (explmLen != lenHolder.value && lenHolder.value != -9999) {
          throw new Asn1InvalidLengthException();
        }
      } catch (Asn1Exception e) {
        throw(e);
      }
    }
    // a known element tag after the last decoded one means the sequence is out of order
    if (!context.expired()) {
      // Any tag not in this list is left unread and raises no error; only a known component
      // appearing after the decode position counts as out of order.
      Asn1Tag dummyTag = buf.peekTag();
      try {
        if (dummyTag.equals((short)0, (short)0,6) ||
              dummyTag.equals((short)128, (short)0,1) ||
              dummyTag.equals((short)128, (short)0,2) ||
              dummyTag.equals((short)128, (short)0,3) ||
              dummyTag.equals((short)128, (short)0,4) ||
              dummyTag.equals((short)128, (short)0,5) ||
              dummyTag.equals((short)128, (short)0,6) ||
              dummyTag.equals((short)128, (short)0,7)) throw new
            Asn1SeqOrderException();
      } catch (Asn1Exception e) {
        throw(e);
      }
    }
    // An end-of-contents tag must close an outer encoding whose length came back as -9999; this is
    // checked only under explicit tagging, because only then was the outer tag read here.
    if (explicit && implmLen == -9999) {
      try {Asn1Type.matchTag(buf, Asn1Tag.EOC);}
      catch (Asn1Exception e) {throw(e);}
    }
  }
  @Override
  public int encode(Asn1BerEncodeBuffer buf, boolean explicit)  {
    // Running total of bytes written, which becomes the return value and the outer length.
    int tlvLen = 0;
    // Components are written from last to first, with each value encoded before its tag and length
    // because the length is only known once the content is written. The reversed order implies the
    // buffer fills from its end, so the final bytes read oid, then p through f.
    if (f != null) {
      // Passing false writes only the contents, so tag [7] replaces the INTEGER tag; for example,
      // 3 content bytes plus a 2-byte tag and length add 5 to tlvLen.
      int explen = f.encode(buf,false);
      explen += buf.encodeTagAndLength((short) 128, (short) 0, 7, explen);
      tlvLen += explen;
    }
    if (y != null) {
      int explen = y.encode(buf,false);
      explen += buf.encodeTagAndLength((short) 128, (short) 0, 6, explen);
      tlvLen += explen;
    }
    else
      throw new Asn1MissingRequiredException("y");
    if (r != null) {
      int explen = r.encode(buf,false);
      explen += buf.encodeTagAndLength((short) 128, (short) 0, 5, explen);
      tlvLen += explen;
    }
    if (g != null) {
      int explen = g.encode(buf,false);
      explen += buf.encodeTagAndLength((short) 128, (short) 0, 4, explen);
      tlvLen += explen;
    }
    if (b != null) {
      int explen = b.encode(buf,false);
      explen += buf.encodeTagAndLength((short) 128, (short) 0, 3, explen);
      tlvLen += explen;
    }
    if (a != null) {
      int explen = a.encode(buf,false);
      explen += buf.encodeTagAndLength((short) 128, (short) 0, 2, explen);
      tlvLen += explen;
    }
    if (p != null) {
      int explen = p.encode(buf,false);
      explen += buf.encodeTagAndLength((short) 128, (short) 0, 1, explen);
      tlvLen += explen;
    }
    if (oid != null) {
      // Passing true keeps oid's own universal tag, matching how decode expects it.
      tlvLen += oid.encode(buf, true);
    }
    else
      throw new Asn1MissingRequiredException(labels[3]);
    if (explicit) {
      // The outer length covers every component byte counted so far, and the returned total
      // includes the outer tag and length themselves.
      tlvLen += buf.encodeTagAndLength(TAG, tlvLen);
    }
    return tlvLen;
  }
  /**
   * decode also calls this method, so any field added to the class must be reset here or it will
   * survive a re-decode.
   */
  public void init()
  {
    oid = null;
    p = null;
    a = null;
    b = null;
    g = null;
    r = null;
    y = null;
    f = null;
  }
  @Override
  public void print(java.io.PrintStream ps, String varName, int indent)
  {
    try {
      indent(ps, indent);
      // The header suffix and the oid field name both come from the labels filled in the static
      // initializer.
      ps.println(varName + labels[2]);
      if (oid != null) {
        oid.print(ps, labels[1], indent + 1);
      }
      if (p != null)
        p.print(ps, "p", indent + 1);
      if (a != null)
        a.print(ps, "a", indent + 1);
      if (b != null)
        b.print(ps, "b", indent + 1);
      if (g != null)
        g.print(ps, "g", indent + 1);
      if (r != null)
        r.print(ps, "r", indent + 1);
      if (y != null)
        y.print(ps, "y", indent + 1);
      if (f != null)
        f.print(ps, "f", indent + 1);
    } catch (Asn1MissingRequiredException e) {
      throw(e);
    }
    indent(ps, indent);
    ps.println("}");
  }
  /**
   * Holds four entries: [0] names oid in decode's missing-component error, [1] is oid's print
   * name, [2] is the print header suffix, and [3] names oid in encode's missing-component error.
   */
  private static final String[] labels = new String[4];

    // XOR-decodes the label strings, then registers the ASN.1 runtime key
    static {
      char[] tmp0 = "=6*".toCharArray();
      for (int i = 0, m = tmp0.length; m > i; ++i) {
          tmp0[i] = (char)(tmp0[i] ^ ((i % 5 ==  0)  ? 82 : (i % 5 ==  1)  ? 95 : (i % 5 ==  2)  ? 78 : (i % 5 ==  3)  ? 37 : 21));
      }
      labels[0] = new String(tmp0).intern();
      char[] tmp1 = "=6*".toCharArray();
      for (int i = 0, m = tmp1.length; m > i; ++i) {
          tmp1[i] = (char)(tmp1[i] ^ ((i % 5 ==  0)  ? 82 : (i % 5 ==  1)  ? 95 : (i % 5 ==  2)  ? 78 : (i % 5 ==  3)  ? 37 : 21));
      }
      labels[1] = new String(tmp1).intern();
      char[] tmp2 = "r$".toCharArray();
      for (int i = 0, m = tmp2.length; m > i; ++i) {
          tmp2[i] = (char)(tmp2[i] ^ ((i % 5 ==  0)  ? 82 : (i % 5 ==  1)  ? 95 : (i % 5 ==  2)  ? 78 : (i % 5 ==  3)  ? 37 : 21));
      }
      labels[2] = new String(tmp2).intern();
      char[] tmp3 = "=6*".toCharArray();
      for (int i = 0, m = tmp3.length; m > i; ++i) {
          tmp3[i] = (char)(tmp3[i] ^ ((i % 5 ==  0)  ? 82 : (i % 5 ==  1)  ? 95 : (i % 5 ==  2)  ? 78 : (i % 5 ==  3)  ? 37 : 21));
      }
      labels[3] = new String(tmp3).intern();
      // Runs after all four labels are set, once per class load.
      Asn1Type.setKey(RuntimeKey.KEY);
    }
}
