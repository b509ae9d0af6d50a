/*
 * Checks that RsaKeyPair raises a too-small size request and still builds a modulus.
 * publicExponent stays null, so encrypt throws NullPointerException.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.math.BigInteger;

import org.junit.jupiter.api.Test;

public class RsaKeyPairTest {

	@Test
	public void keyPairStopsAtTheHiddenPublicExponent() {
		RsaKeyPair k = new RsaKeyPair(8); // clamped to at least 32 bits
		assertTrue(k.modulus.bitLength() >= 30);
		// the exponent's literal is a hidden (blank) string: no exponent, no round trip
		assertNull(k.publicExponent);
		assertThrows(NullPointerException.class, () -> k.encrypt(BigInteger.TEN));
	}
}
