/*
 * Wraps a GeneralNames value as a subject alternative name and renders it as text, one line per
 * name.
 */
package tr.gov.norverix.uekae.esya.api.asn.x509;

import com.solnero.asn1j.runtime.Asn1Choice;

import tr.gov.norverix.uekae.esya.asn.util.UtilName;
import tr.gov.norverix.uekae.esya.asn.x509.GeneralNames;
import tr.gov.norverix.uekae.esya.asn.x509.Name;
import tr.gov.norverix.uekae.esya.asn.x509.SubjectAltName;

public class ESubjectAltName extends EGeneralNames
{

    public ESubjectAltName(GeneralNames aGeneralNames)
    {
        super(aGeneralNames);
    }

    public ESubjectAltName(SubjectAltName aSubjectAltName)
    {
        super(aSubjectAltName);
    }

    @Override
    public String toString()
    {
        // Name elements go through UtilName.name2String and any other choice uses its own
        // toString; every line ends in a newline, and an empty list gives an empty string.
        String sonuc = "";
        for (int i = 0; i < ((GeneralNames)mObject).elements.length; i++)
        {
            Asn1Choice data = ((GeneralNames)mObject).elements[i];

            if (data.getElement() instanceof Name)
            {
                sonuc += UtilName.name2String((Name)data.getElement())+"\n";
            }
            else
                sonuc += data.getElement().toString() + "\n";
        }
        return sonuc;
    }
}
