/*
 * Maps certificate-store model classes to their helper objects and reads or writes each model's
 * database id. The constructor pairs every key class with a new helper through register, inherited
 * from Islemler. getVtId and setVtId test the object against a fixed list of model types and call
 * that type's own id getter or setter. An object of any other type ends in a RuntimeException that
 * names its class.
 */
package tr.gov.norverix.uekae.esya.api.infra.certstore.db.cekirdek.yardimci;

import tr.gov.norverix.uekae.esya.api.infra.certstore.db.katman.Islemler;
import tr.gov.norverix.uekae.esya.api.infra.certstore.model.DepoDizin;
import tr.gov.norverix.uekae.esya.api.infra.certstore.model.DepoKokSertifika;
import tr.gov.norverix.uekae.esya.api.infra.certstore.model.DepoNitelikSertifikasi;
import tr.gov.norverix.uekae.esya.api.infra.certstore.model.DepoOCSP;
import tr.gov.norverix.uekae.esya.api.infra.certstore.model.DepoOCSPToWrite;
import tr.gov.norverix.uekae.esya.api.infra.certstore.model.DepoOzet;
import tr.gov.norverix.uekae.esya.api.infra.certstore.model.DepoSIL;
import tr.gov.norverix.uekae.esya.api.infra.certstore.model.DepoSertifika;
import tr.gov.norverix.uekae.esya.api.infra.certstore.model.DepoSilinecekKokSertifika;
import tr.gov.norverix.uekae.esya.api.infra.certstore.model.DepoSistemParametresi;

public class DepoIslemleri extends Islemler {
    /**
     * Index 0 prefixes the error in setVtId and index 1 the error in getVtId.
     */
    private static final String[] errorMessages;

    static {
        char[] errorMessage = "".toCharArray();
        for (int i = 0; i < errorMessage.length; i++) {
            switch (i % 5) {
                case 0:
                    errorMessage[i] = (char) (errorMessage[i] ^ 4);
                    break;
                case 1:
                    errorMessage[i] = (char) (errorMessage[i] ^ 10);
                    break;
                case 2:
                    errorMessage[i] = (char) (errorMessage[i] ^ 59);
                    break;
                case 3:
                    errorMessage[i] = (char) (errorMessage[i] ^ 75);
                    break;
                default:
                    errorMessage[i] = (char) (errorMessage[i] ^ 101);
                    break;
            }
        }

        errorMessages = new String[]{
                new String(errorMessage).intern(),
                "".intern()
        };
    }

    public DepoIslemleri() {
        register(DepoDizin.class, new DizinYardimci());
        register(DepoSIL.class, new SILYardimci());
        register(DepoSertifika.class, new SertifikaYardimci());
        register(DepoKokSertifika.class, new KokSertifikaYardimci());
        // This key, DizinSertifikaYardimci.class and SertifikaOCSPsYardimci.class are helper
        // classes themselves, not model classes like the other keys.
        register(DizinSILYardimci.class, new DizinSILYardimci());
        register(DizinSertifikaYardimci.class, new DizinSertifikaYardimci());
        // DepoSistemParametresi has no branch in getVtId or setVtId, so an instance of it passed
        // to them reaches the throwing else.
        register(DepoSistemParametresi.class, new SistemParametresiYardimci());
        register(DepoSilinecekKokSertifika.class, new SilinecekKokSertifikaYardimci());
        register(DepoOzet.class, new OzetYardimci());
        register(DepoOCSP.class, new OCSPYardimci());
        // DepoOCSPToWrite gets its own OCSPYardimci instance, the same helper type as DepoOCSP.
        register(DepoOCSPToWrite.class, new OCSPYardimci());
        register(SertifikaOCSPsYardimci.class, new SertifikaOCSPsYardimci());
        register(DepoNitelikSertifikasi.class, new NitelikSertifikasiYardimci());
    }

    @Override
    protected Long getVtId(Object o) {
        // The checks run top to bottom and the first matching type decides which getter supplies
        // the id.
        if (o instanceof DepoDizin) {
            return ((DepoDizin) o).getDizinNo();
        } else if (o instanceof DepoSIL) {
            return ((DepoSIL) o).getSILNo();
        } else if (o instanceof DepoSertifika) {
            return ((DepoSertifika) o).getSertifikaNo();
        } else if (o instanceof DepoKokSertifika) {
            return ((DepoKokSertifika) o).getKokSertifikaNo();
        } else if (o instanceof DepoSilinecekKokSertifika) {
            return ((DepoSilinecekKokSertifika) o).getKokSertifikaNo();
        } else if (o instanceof DepoOzet) {
            return ((DepoOzet) o).getHashNo();
        } else if (o instanceof DepoOCSP) {
            return ((DepoOCSP) o).getOCSPNo();
        } else if (o instanceof DepoNitelikSertifikasi) {
            return ((DepoNitelikSertifikasi) o).getNitelikSertifikaNo();
        } else {
            // A null argument fails every instanceof test and lands here, where o.getClass()
            // throws a NullPointerException instead of this exception.
            throw new RuntimeException(errorMessages[1] + o.getClass());
        }
    }

    @Override
    protected void setVtId(Object o, Long no) {
        // Tests the same types in the same order as getVtId and passes no, even when it is null,
        // straight to the matching setter.
        if (o instanceof DepoDizin) {
            ((DepoDizin) o).setDizinNo(no);
        } else if (o instanceof DepoSIL) {
            ((DepoSIL) o).setSILNo(no);
        } else if (o instanceof DepoSertifika) {
            ((DepoSertifika) o).setSertifikaNo(no);
        } else if (o instanceof DepoKokSertifika) {
            ((DepoKokSertifika) o).setKokSertifikaNo(no);
        } else if (o instanceof DepoSilinecekKokSertifika) {
            ((DepoSilinecekKokSertifika) o).setKokSertifikaNo(no);
        } else if (o instanceof DepoOzet) {
            ((DepoOzet) o).setHashNo(no);
        } else if (o instanceof DepoOCSP) {
            ((DepoOCSP) o).setOCSPNo(no);
        } else if (o instanceof DepoNitelikSertifikasi) {
            ((DepoNitelikSertifikasi) o).setNitelikSertifikaNo(no);
        } else {
            // As in getVtId, a null object reaches this line and fails with a NullPointerException
            // from o.getClass().
            throw new RuntimeException(errorMessages[0] + o.getClass());
        }
    }
}
