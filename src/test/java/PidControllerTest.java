/*
 * Checks the penalty PidController gives to readings outside its band around the setpoint.
 */
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

public class PidControllerTest {

	@Test
	public void bandPenalty() {
		PidController p = new PidController(); // band 59.5..60.5, tolerance 3
		assertEquals(0f, p.adjust(60f));
		assertEquals(0.5f, p.adjust(62f), 1e-6); // x = 2 * 1.5 / 3 = 1
		// 58 lies as far below the band as 62 lies above it, so the penalty is symmetric.
		assertEquals(0.5f, p.adjust(58f), 1e-6);
		p.setSetpoint(100f);
		// The band moves with the setpoint: 100.4 lies within 0.5 of 100.
		assertEquals(0f, p.adjust(100.4f));
		p.setSetpoint(0f); // held at 0.5 at least
		assertEquals(0f, p.adjust(0.9f));
		assertTrue(p.isEnabled());
	}
}
