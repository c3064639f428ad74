/*
 * Holds an immutable pair of bytes p1 and p2, set once in the constructor and read through getp1
 * and getp2.
 */
package tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures;

public class P1P2 {
    private byte p1;
    private byte p2;

    public P1P2(byte p1, byte p2) {
        this.p1 = p1;
        this.p2 = p2;
    }

    public byte getp1() {
        return this.p1;
    }

    public byte getp2() {
        return this.p2;
    }
}
