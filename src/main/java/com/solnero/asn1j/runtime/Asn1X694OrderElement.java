/*
 * Holds a single int and moves it between Java serialization, BER and PER forms. Java
 * serialization writes a short marker and then the int, because the field is transient, and
 * readObject must read them in that same order. BER encodes the value as an integer, optionally
 * wrapped in TAG. PER writes it as a constrained whole number relative to caller-supplied bounds,
 * and decodes it the same way.
 */
package com.solnero.asn1j.runtime;

import java.io.IOException;
import java.io.ObjectInputStream;

public class Asn1X694OrderElement extends Asn1Type {

  public static final Asn1Tag TAG = new Asn1Tag((short) 0, 
    (short) 0, 10);

  private static Asn1IntCodec intCodec = Asn1IntCodec.getInstance();
  
  /**
   * Transient, so defaultWriteObject skips it; writeObject and readObject carry it by hand after
   * the marker short.
   */
  public transient int value;
  
  
  private void readObject(ObjectInputStream s) throws IOException,ClassNotFoundException {
    s.defaultReadObject();
    // Discards the marker short so the following readInt lines up with the int written after it.
    s.readShort();
    
    value = s.readInt();
  }
  
  public Asn1X694OrderElement() {
      super();
  }
  
  public Asn1X694OrderElement(final int value) {
	  this.value = value;
  }
  
  private void writeObject(java.io.ObjectOutputStream s) throws java.io.IOException {
      s.defaultWriteObject();
      // format marker, skipped again by readObject
      s.writeShort(1);

      s.writeInt(value);
  }

  private static final long serialVersionUID = 977086821174128117L;

  @Override
  public int encode(Asn1BerEncodeBuffer _b, boolean explicit)
	{
	  int size;

	  // The content length returned here is what encodeTagAndLength is given, so the length octets
	  // cover exactly the integer content.
	  size = _b.encodeIntValue(value);
	  if (explicit)
	    size += _b.encodeTagAndLength(Asn1X694OrderElement.TAG, (int)size);

	  return (int)size;
	}

  @Override
  public void encode(Asn1PerOutputStream out)
      {
      }
  
  public void encode(Asn1PerEncodeBuffer _b, long lower, long upper)
  {
    long value = (long)this.value;

    if(value >= lower && value <= upper) {
      // Example: lower 3, upper 10, value 5 gives offset 2 within a range of 8.
      long offset = value - lower;
      long range = upper - lower + 1;

      // With lower == upper the range is 1, the value is implied by the bounds, and no bits are
      // written.
      if(lower != upper)  {   	
    	_b.encodeConsWholeNumber(offset, range);
      }

      if (!Asn1Exception.controlFlag)
        return;
    }

    // Reached when value lies outside [lower, upper].
    throw new Asn1ConsVioException("X.694 order element.value",
      this.value);
  }



  @Override
  public void decode(Asn1BerDecodeBuffer _b, boolean explicit, int elmLen)
	{
	  if(explicit)
	    elmLen = matchTag (_b, TAG);

	  value =  (int) Asn1IntCodec.decodeInt(_b, (int)elmLen, true);
	  
    _b.setTypeCode((short) 10);
	}


  public void decode(Asn1PerDecodeBuffer _b, int lower, int upper)
      {
        // Range is upper - lower + 1; for lower 3 and upper 10 it is 8, and a decoded offset of 2
        // yields value 5.
        long value = (upper - lower + 1);
        
        if(lower != upper)
          this.value = (int)(_b.decodeConsWholeNumber(value) + lower);
        else
          this.value = lower;
        
        if (Asn1Exception.controlFlag)
        this.value = lower;

        _b.setTypeCode((short) 10);
      }


  @Override
  public boolean equals(Object o) {
      if (this == o)
          return true;

      if (!(o instanceof Asn1X694OrderElement))
          return false;

      Asn1X694OrderElement c =
          (Asn1X694OrderElement)o;

      return this.value == c.value;
  }
  
  @Override
  public int hashCode() {
    int hash = value;
    // Maps a value of 0 to hash 1; every other value hashes to itself.
    return  hash != 0 ? hash : 1;
  }  
  
  @Override
  public String toString() {
    return Long.toString(this.value);
  }
}
