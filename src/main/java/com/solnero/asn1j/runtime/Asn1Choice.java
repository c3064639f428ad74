package com.solnero.asn1j.runtime;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public abstract class Asn1Choice extends Asn1Type {

	private static final long serialVersionUID = 6889852132238282206L;

	// identifier of the selected alternative
	protected transient int choiceID = 0;

	// selected alternative, null when the choice is not set
	protected transient Asn1Type element = null;

	/**
	 * Reads in the same order writeObject writes: version short, choice ID, element. Both fields
	 * are transient, so default serialization alone would leave them unset.
	 */
	private void readObject (ObjectInputStream s) throws IOException, ClassNotFoundException {
		s.defaultReadObject();
		
		s.readShort(); // version
		this.choiceID = s.readInt();
		this.element = (Asn1Type)s.readObject();
	}

	private void writeObject (ObjectOutputStream s) throws IOException {
		s.defaultWriteObject();
		
		s.writeShort(1); //version
		s.writeInt(this.choiceID);
		s.writeObject(this.element);
	}

	/**
	 * Equal only when the choice IDs match and the elements are equal. Two unset (null) elements
	 * count as equal.
	 */
	public boolean equals (Object o)
	{
		if (this == o) return true;
		if (!(o instanceof Asn1Choice)) return false;

		final Asn1Choice obj = (Asn1Choice)o;
		if (this.choiceID != obj.choiceID) {
			return false;
		}

		if (this.element == null) {
			return obj.element == null;
		}

		if (obj.element == null) {
			return false;
		}

		return this.element.equals(obj.element);
	}

	/**
     * Returns Choice element identifier.
	 * @return Choice element identifier.
	 */
	public int getChoiceID () { return choiceID; }

    /**
     * Returns Choice element.
     * @return Choice element.
     */
	public Asn1Type getElement () { return element; }

	abstract public String getElemName ();

	/**
	 * Matches equals, because equal choices hold equal elements and so get equal hashes. An unset
	 * choice always hashes to 1.
	 */
	public int hashCode ()
	{
		if (element == null) return 1;
		return element.hashCode();
	}

	/**
     * Sets ID and associated Choice element.
	 @param choiceID Choice element identifier
	 @param data Choice element
	 */
	public void setElement (int choiceID, Asn1Type data)
	{
		this.choiceID = choiceID;
		this.element  = data;
	}
}
