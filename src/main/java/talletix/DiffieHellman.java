package talletix;

import hal.math.Bignum;

import java.util.Random;

/** Diffie-Hellman key agreement over the group of prime p with generator g.
    Each side draws a secret x, sends myValue() = g^x mod p and computes the
    shared key from the other side's value.
 */
public class DiffieHellman {
    private Bignum p;
    private Bignum g;
    private Bignum x;

    /** Draws the secret exponent.
	@param p The prime modulus.
	@param g The generator.
	@param r Source of the secret's random bits.
    */
    public DiffieHellman(Bignum p, Bignum g, Random r) {
	this.p = p;
	this.g = g;
	x = Bignum.random(p.countbits() - 1, r);
    }

    /** Returns g^x mod p, the value sent to the other side.
     */
    public Bignum myValue() {
	return Bignum.modexp2(g, x, p);
    }

    /** Returns the shared key other^x mod p.
	@param other The other side's value.
    */
    public Bignum getKey(Bignum other) {
	return Bignum.modexp2(other, x, p);
    }
}
