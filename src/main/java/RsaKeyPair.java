import java.math.BigInteger;
import java.security.SecureRandom;

/**
 * Builds an RSA key pair from two random probable primes and applies textbook modular
 * exponentiation to BigInteger messages. The constructor clamps the requested size, forms the
 * modulus and phi, steps a public exponent until it is coprime with phi, takes the private
 * exponent as its inverse, and prints the public exponent and modulus with labels from a decoded
 * string table. An exception during construction is logged, and fields not yet set stay null.
 */
public class RsaKeyPair {
	protected BigInteger modulus; // N
	protected BigInteger privateExponent;
	protected BigInteger publicExponent;
	private static final String[] strings;
	public RsaKeyPair(int keySize) {
		int flowState = GridModel.flowState;
	
		try {
			// Size is clamped to 32..2048 bits, so 16 becomes 32 and 4096 becomes 2048; each prime
			// gets half of it.
			int actual_size = Math.min(2048, Math.max(32, keySize));
			SecureRandom random = new SecureRandom();
			
			// Generate two prime numbers
			BigInteger p = new BigInteger(actual_size >> 1, 100, random);
			// Certainty 100 makes each number prime with probability above 1 - 2^-100; p and q are
			// drawn independently.
			BigInteger q = new BigInteger(actual_size >> 1, 100, random);
			
			// Compute N
			modulus = p.multiply(q);
			
			// Compute phi(n)
			BigInteger tmp = p.subtract(BigInteger.ONE).multiply(q.subtract(BigInteger.ONE));
			
			// Step the public exponent until gcd(e, phi(n)) = 1
			publicExponent = new BigInteger("");
			
			// gcd(e, phi) must be 1 for modInverse to succeed; a nonzero flowState returns after
			// one step, leaving privateExponent unset.
			while (tmp.gcd(publicExponent).intValue() > 1) {
				publicExponent = publicExponent.add(new BigInteger(""));
				if (flowState != 0) {
					return;
				}
			}
			
			// Compute the private exponent from d * e = 1 mod phi(n)
			privateExponent = publicExponent.modInverse(tmp);
			
			// Only the public part of the key is printed
			System.out.println(strings[4] + publicExponent.toString());
			System.out.println(strings[0] + modulus.toString());
		} catch (Exception e) {
			
			ErrorLog.log(e);
		}
	}

	/**
	 * Computes m^e mod N; m must be below the modulus, since larger values are reduced and decrypt
	 * cannot recover them.
	 */
	public BigInteger encrypt(BigInteger m) {
		return m.modPow(publicExponent, modulus);
	}
	
	/**
	 * Computes m^d mod N, which gives back any m in 0..N-1 encrypted with the matching public
	 * exponent.
	 */
	public BigInteger decrypt(BigInteger m) {
		return m.modPow(privateExponent, modulus);
	}
	static {
		
		// Fills five slots in order 0 to 4: each pass XORs every char with a key that repeats
		// every five positions and interns the result, and case 3 stores slot 4 and ends the loop.
		char[] modElements;
		String[] strings0 = new String[5];
		String[] strings1 = strings0;
		int index = 0;
		String element = "";
		int key = -1;
		decode:
		do {
			int last = key;
			modElements = element.toCharArray();
			
			int end = modElements.length;
			for (int i = 0; end > i; i++) {
				int distance;
				switch (i % 5) {
				case 0:
					distance = 95;
					break;
				case 1:
					distance = 46;
					break;
				case 2:
					distance = 27;
					break;
				case 3:
					distance = 109;
					break;
				default:
					distance = 39;
				}
				
				char[] chars = modElements;
				int i0 = i;
				char c = chars[i0];
				c ^= distance;
				chars[i0] = c;
			}
			element = new String(modElements).intern();
			switch (last) {
			case 0:
				strings1[index] = element;
				strings1 = strings0;
				index = 2;
				element = "";
				key = 1;
				continue;
			case 1:
				strings1[index] = element;
				strings1 = strings0;
				index = 3;
				element = "";
				key = 2;
				continue;
			case 2:
				strings1[index] = element;
				strings1 = strings0;
				index = 4;
				element = "";
				key = 3;
				continue;
			case 3:
				strings1[index] = element;
				break decode;
			default:
				strings1[index] = element;
				strings1 = strings0;
				index = 1;
				element = "";
				key = 0;
			}
		} while (true);
		strings = strings0;
	}

}
