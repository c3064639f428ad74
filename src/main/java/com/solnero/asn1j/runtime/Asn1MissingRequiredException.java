package com.solnero.asn1j.runtime;

/**
 *  This exception is thrown when a decoded SEQUENCE or SET 
 *  is missing one of its required elements.
 */

public class Asn1MissingRequiredException extends Asn1Exception
{
  /**
    * Constructs this exception.
    *
    * @param buf The decode buffer.
    * @param name The name of the missing element.
    */

    public Asn1MissingRequiredException (Asn1BerDecodeBuffer buf, String name)
    {
          // The decode buffer is passed to the base class along with the message.
          super (buf, "SEQUENCE or SET is missing a required element: '" 
                  + name + "'.");
    }

  /**
    * Constructs this exception.
    *
    * @param javaName The name of the missing element.
    */

    public Asn1MissingRequiredException (String javaName)
    {
          // This wording differs from the buffer-based constructors, so code matching on message
          // text must allow for both forms.
          super ("SEQUENCE or SET missing required element '" + javaName + "'");
    }

  /**
    * Constructs this exception.
    *
    * @param buf The decode buffer.
    */

    public Asn1MissingRequiredException (Asn1BerDecodeBuffer buf)
    {
          // Used when the name of the missing element is not known.
          super (buf, "SEQUENCE or SET is missing a required element.");
    }
}
