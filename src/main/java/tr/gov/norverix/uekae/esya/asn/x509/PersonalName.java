/*
 * Holds a personal name as an ASN.1 SET of four context-tagged PrintableString members, of which
 * only the surname is required. decode reads the members in any order from a BER buffer, rejecting
 * repeated or unknown tags and values outside each size bound, then insists that a surname
 * arrived. encode writes the members from last to first, each tag and length after its contents,
 * so the buffer fills from its end. A static table built once at class load supplies the print
 * labels and the exception texts that every method here draws on by fixed index.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1NotInSetException;
import com.solnero.asn1j.runtime.Asn1PrintableString;
import com.solnero.asn1j.runtime.Asn1SetDuplicateException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;

public class PersonalName extends Asn1Type {
	
 	private static final long serialVersionUID = 55L;
	/**
	 * Filled once by the static block below; print uses entries 0 to 4 as labels, and encode and
	 * decode pass entries 5 to 13 to their exceptions.
	 */
	private static final String[] errorMessages;
	
	static {
		String[] strings = new String[14];
		String temp = "c}mvV[zz~]";
		int index = 0;
		// Starting at -1 sends the first pass to the default branch, which stores slot 0 and loads
		// the next entry; each case then stores one slot and advances both counters.
		int i = -1;

		// Each encoded entry is XOR-decoded with a five-byte repeating key and stored in turn.
		outer:
		while (true) {
			char[] chars = temp.toCharArray();
			int length = chars.length;
			int position = 0;
			boolean bool;
			if(length > 1)
				bool = false;
			else
				bool = true;
			// Alternates between the bounds check and the XOR step, so each round of this loop
			// transforms exactly one character until position reaches the length.
			while (true) {
				if (bool) {
					int k = position;
					while (true) {
						// The mask is chosen by the character's position modulo 5, so characters
						// five places apart get the same mask.
						chars[position] ^= k % 5 != 0 ? k % 5 != 1 ? k % 5 != 2 ? k % 5 != 3 ? 56 : 19 : 27 : 20 : 4;
						k++;
						if (length != 0) {
							break;
						}
						position = length;
					}
					position = k;
					bool = false;
				} else if (length <= position) {
					break;
				} else {
					bool = true;
				}
			}
			// Interning lets identical decoded texts share one String instance.
			String value = new String(chars).intern();
			switch(i) {
					case 0:
						strings[index] = value;
						temp = "$o";
						i = 1;
						index = 2;
						break;
					case 1:
						strings[index] = value;
						temp = "wai}Yiq";
						i = 2;
						index = 3;
						break;
					case 2:
						strings[index] = value;
						temp = "mzrgQexh";
						i = 3;
						index = 4;
						break;
					case 3:
						strings[index] = value;
						temp = "wai}Yiq5t]pX~}_p|3:";
						i = 4;
						index = 5;
						break;
					case 4:
						strings[index] = value;
						temp = "c}mvV[zz~]*s~gtaz|gP,=";
						i = 5;
						index = 6;
						break;
					case 5:
						strings[index] = value;
						temp = "wai}Yiq";
						i = 6;
						index = 7;
						break;
					case 6:
						strings[index] = value;
						temp = "cquvJe`r|V[enrTmrrvJ*s~gtaz|gP,=";
						i = 7;
						index = 8;
						break;
					case 7:
						strings[index] = value;
						temp = "mzrgQexh=_a`WvVc`s;\u0011";
						i = 8;
						index = 9;
						break;
					case 8:
						strings[index] = value;
						temp = "cquvJe`r|V[enrTmrrvJ*s~gtaz|gP,=";
						i = 9;
						index = 10;
						break;
					case 9:
						strings[index] = value;
						temp = "mzrgQexh=_a`WvVc`s;\u0011";
						i = 10;
						index = 11;
						break;
					case 10:
						strings[index] = value;
						temp = "wai}Yiq5t]pX~}_p|3:";
						i = 11;
						index = 12;
						break;
					case 11:
						strings[index] = value;
						temp = "c}mvV[zz~]*s~gtaz|gP,=";
						i = 12;
						index = 13;
						break;
					case 12:
						strings[index] = value;
						// The array is published only after all fourteen slots, 0 to 13, have been
						// stored.
						errorMessages = strings;
						Asn1Type.setKey(KeyHolder.key);
						break outer;
					default:
						strings[index] = value;
						temp = "cquvJe`r|V[enrTmrrvJ";
						i = 0;
						index = 1;
						break;
				}
		}
		
	}
	
    /**
     * Context tag 0, required, with 1 to 40 characters.
     */
    public Asn1PrintableString surname;
    /**
     * Context tag 1, optional, with 1 to 16 characters.
     */
    public Asn1PrintableString given_name;
    /**
     * Context tag 2, optional, with 1 to 5 characters.
     */
    public Asn1PrintableString initials;
    /**
     * Context tag 3, optional, with 1 to 3 characters.
     */
    public Asn1PrintableString generation_qualifier;

    public PersonalName() {
        init();
    }

    public PersonalName(Asn1PrintableString surname) {
        this.surname = surname;
    }

    public PersonalName(Asn1PrintableString surname, Asn1PrintableString given_name,
                        Asn1PrintableString initials, Asn1PrintableString generation_qualifier) {
        this.surname = surname;
        this.given_name = given_name;
        this.initials = initials;
        this.generation_qualifier = generation_qualifier;
    }
    
    public PersonalName(String surname) {
        this.surname = new Asn1PrintableString(surname);
    }

    /**
     * Every member is wrapped, so all four are present and encode checks all four size bounds.
     */
    public PersonalName(String surname, String given_name,
                        String initials, String generation_qualifier) {
        this.surname = new Asn1PrintableString(surname);
        this.given_name = new Asn1PrintableString(given_name);
        this.initials = new Asn1PrintableString(initials);
        this.generation_qualifier = new Asn1PrintableString(generation_qualifier);
    }
    
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit,
                       int implicitLength) {
        // Read once before decoding starts; when it is set, the loop below stops after the first
        // member.
        boolean stop = AlgorithmIdentifier.controlFlag;
        try {
			if (explicit) {
			    implicitLength = matchTag(buffer, Asn1Tag.SET);
			}
			// Clearing the fields first keeps values from an earlier decode out of the result and
			// lets the surname check after the loop work.
			init();
			// The context tracks how much of the SET's content has been used and which tags have
			// already been seen.
			Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, implicitLength);
			Asn1Tag tag = new Asn1Tag();
			while (context.expired() == false) {
			    buffer.mark(8);
			    int elemLen;
			    elemLen = buffer.decodeTagAndLength(tag);
			    /* Check for surname */
			    try {
					// Class 128 is the BER context-specific class, and form 0 is primitive, so
					// this matches the implicit tag [0].
					if (tag.equals((short) 128, (short) 0, 0)) {
					    // A SET may carry each member only once, so a second [0] is rejected.
					    if (context.hasDecoded(tag)) {
					        {throw new Asn1SetDuplicateException(buffer, tag);}
					    }
					    context.addTag(tag);
					    surname = new Asn1PrintableString();
					    // The element is read as implicit (false) with the length already taken
					    // from its tag header.
					    surname.decode(buffer, false, elemLen);
					    try {
							// The bound is checked after decoding, so a 41-character surname is
							// fully read before it is rejected.
							if (surname.getLength() < 1 ||
							    surname.getLength() > 40) {
							    {throw new Asn1ConsVioException(errorMessages[12], surname.getLength());}
							}
						} catch(Asn1Exception ex) {
							throw ex;
						}
					} else
					/* Check for given_name */
					try {
						if (tag.equals((short) 128, (short) 0, 1)) {
						    if (context.hasDecoded(tag)) {
						        {throw new Asn1SetDuplicateException(buffer, tag);}
						    }
						    context.addTag(tag);
						    given_name = new Asn1PrintableString();
						    given_name.decode(buffer, false, elemLen);
						    try {
								if (given_name.getLength() < 1 ||
								    given_name.getLength() > 16) {
								    {throw new Asn1ConsVioException(errorMessages[13], given_name.getLength());}
								}
							} catch(Asn1Exception ex) {
								throw ex;
							}
						} else
						/* Check for initials */
						try {
							if (tag.equals((short) 128, (short) 0, 2)) {
							    if (context.hasDecoded(tag)) {
							        {throw new Asn1SetDuplicateException(buffer, tag);}
							    }
							    context.addTag(tag);
							    initials = new Asn1PrintableString();
							    initials.decode(buffer, false, elemLen);
							    try {
									if (initials.getLength() < 1 ||
									    initials.getLength() > 5) {
									    {throw new Asn1ConsVioException(errorMessages[11], initials.getLength());}
									}
								} catch(Asn1Exception ex) {
									throw ex;
								}
							} else
							/* Check for generation-qualifier */
							try {
								// Any tag other than [0] to [3] ends decoding with a not-in-set
								// error.
								if (tag.equals((short) 128, (short) 0, 3)) {
								    if (context.hasDecoded(tag)) {
								        {throw new Asn1SetDuplicateException(buffer, tag);}
								    }
								    context.addTag(tag);
								    generation_qualifier = new Asn1PrintableString();
								    generation_qualifier.decode(buffer, false, elemLen);
								    try {
										if (generation_qualifier.getLength() < 1 ||
										    generation_qualifier.getLength() > 3) {
										    {throw new Asn1ConsVioException(errorMessages[10], generation_qualifier.getLength());}
										}
									} catch(Asn1Exception ex) {
										throw ex;
									}
								} else {
								    {throw new Asn1NotInSetException(buffer, tag);}
								}
							} catch (Asn1Exception ex) {
								throw ex;
							}
						} catch (Asn1Exception ex) {
							throw ex;
						}
					} catch (Asn1Exception ex) {
						throw ex;
					}
				} catch (Asn1Exception ex) {
					throw ex;
				}
			    if (stop) {
			        break;
			    }
			}
			try {
				// The surname is the only required member; a SET with only optional members fails
				// here.
				if (surname == null) {
				    {throw new Asn1MissingRequiredException(buffer);}
				}
			} catch (Asn1Exception ex) {
				throw ex;
			}
		} catch (Asn1Exception ex) {
			throw ex;
		}
    }

    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) {
        int len = 0;
        int elemLen = 0;

		try {
			// Members are written in reverse so that, in a buffer filled from the end, the surname
			// comes first in the output.
			if (generation_qualifier != null) {
				try {
					// If a bound fails here or below, members that were already encoded stay in
					// the buffer.
					if (generation_qualifier.getLength() < 1 ||
					    generation_qualifier.getLength() > 3) {
					    {throw new Asn1ConsVioException(errorMessages[8], generation_qualifier.getLength());}
					}
				} catch (Asn1Exception ex) {
					throw ex;
				}
			    elemLen = generation_qualifier.encode(buffer, false);
			    len += elemLen;
			    // Each tag and length goes in after its contents because the contents' length must
			    // be known first.
			    len += buffer.encodeTagAndLength((short) 128, (short) 0, 3, elemLen);
			}
		

			if (initials != null) {
				try {
					if (initials.getLength() < 1 ||
					    initials.getLength() > 5) {
					    {throw new Asn1ConsVioException(errorMessages[9], initials.getLength());}
					}
				} catch (Asn1Exception ex) {
					throw ex;
				}
			    elemLen = initials.encode(buffer, false);
			    len += elemLen;
			    len += buffer.encodeTagAndLength((short) 128, (short) 0, 2, elemLen);
			}
		

			if (given_name != null) {
				try {
					if (given_name.getLength() < 1 ||
					    given_name.getLength() > 16) {
					    {throw new Asn1ConsVioException(errorMessages[6], given_name.getLength());}
					}
				} catch (Asn1Exception ex) {
					throw ex;
				}
			    elemLen = given_name.encode(buffer, false);
			    len += elemLen;
			    len += buffer.encodeTagAndLength((short) 128, (short) 0, 1, elemLen);
			}
		

			if (surname != null) {
				try {
					if (surname.getLength() < 1 ||
					    surname.getLength() > 40) {
					    {throw new Asn1ConsVioException(errorMessages[5], surname.getLength());}
					}
				} catch (Asn1Exception ex) {
					throw ex;
				}
			    elemLen = surname.encode(buffer, false);
			    len += elemLen;
			    len += buffer.encodeTagAndLength((short) 128, (short) 0, 0, elemLen);
			    if (AlgorithmIdentifier.controlFlag) {
			        throw new Asn1MissingRequiredException(errorMessages[7]);
			    }
			} else {

				try {
					{throw new Asn1MissingRequiredException(errorMessages[7]);} }
				catch (Asn1Exception ex) {
					throw ex;
				}
			}
			if (explicit) {
			    // With explicit tagging, the SET header wraps the total; a 3-character surname
			    // alone gives 3 content bytes plus 2 for [0] and its length, 5, then 2 more for
			    // the SET header, 7.
			    len += buffer.encodeTagAndLength(Asn1Tag.SET, len);
			}
		} catch(Asn1Exception ex) {
			throw ex;
		}
        return len;
    }
	
    public boolean equals(Object obj) {
	if (this == obj) {
	    return true;
	}

	try {
		// A null argument is not a PersonalName, so it returns false.
		if (!(obj instanceof PersonalName)) {
		    return false;
		}
	} catch (Asn1ConsVioException ex) {
		throw ex;
	}
	PersonalName other = (PersonalName)obj;
	try {
		// Two absent members count as equal; a present member is compared through its own equals.
		if (surname == null) {
		    if (other.surname != null) {
		        return false;
		    }
		} else if(!surname.equals(other.surname)) {
		    return false;
		}
	} catch (Asn1ConsVioException ex) {
		throw ex;
	}

	try {
		if (given_name == null) {
		    if (other.given_name != null) {
		        return false;
		    }
		} else if(!given_name.equals(other.given_name)) {
		    return false;
		}
	} catch (Asn1ConsVioException ex) {
		throw ex;
	}

	try {
		if (initials == null) {
		    if (other.initials != null) {
		        return false;
		    }
		} else if(!initials.equals(other.initials)) {
		    return false;
		}
	} catch (Asn1ConsVioException ex) {
		throw ex;
	}

	try {
		if (generation_qualifier == null) {
		    if (other.generation_qualifier != null) {
		        return false;
		    }
		} else if(!generation_qualifier.equals(other.generation_qualifier)) {
		    return false;
		}
	} catch (Asn1ConsVioException ex) {
		throw ex;
	}

	return true;
    }

    public int hashCode() {
        // Equal objects give equal hashes, because both methods look at the same four members.
        int result = 1;

	// Absent members leave the running hash unchanged.
	if (surname != null) result = 31 * result + surname.hashCode();
	if (given_name != null) result = 31 * result + given_name.hashCode();
	if (initials != null) result = 31 * result + initials.hashCode();
	if (generation_qualifier != null) result = 31 * result + generation_qualifier.hashCode();
	return result;
    }
    
    /**
     * Used by the no-argument constructor and at the start of decode to clear all members.
     */
    public void init() {
        surname = null;
        given_name = null;
        initials = null;
        generation_qualifier = null;
    }

    public void print(PrintStream out, String varName, int level) {
        try {
			indent(out, level);
			// Members print one level deeper than this header, and the closing brace below returns
			// to the caller's level.
			out.println(varName + errorMessages[2]);
			if (surname != null) {
			    surname.print(out, errorMessages[3], level + 1);
			}
		} catch (Asn1ConsVioException ex) {
			throw ex;
		}

		try {
			if (given_name != null) {
			    given_name.print(out, errorMessages[0], level + 1);
			}
		} catch (Asn1ConsVioException ex) {
			throw ex;
		}

		try {
			if (initials != null) {
			    initials.print(out, errorMessages[4], level + 1);
			}
		} catch (Asn1ConsVioException ex) {
			throw ex;
		}

		try {
			if (generation_qualifier != null) {
			    generation_qualifier.print(out, errorMessages[1], level + 1);
			}
		} catch (Asn1ConsVioException ex) {
			throw ex;
		}

        indent(out, level);
        out.println("}");
    }
}
