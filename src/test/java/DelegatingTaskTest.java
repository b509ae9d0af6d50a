/*
 * Checks that DelegatingTask forwards update to its ChunkOwner and draws with its own x, width,
 * alpha and angle. It also checks that a negative alpha suppresses the draw.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;

import org.junit.jupiter.api.Test;

public class DelegatingTaskTest {

	@Test
	public void passesUpdateAndVisibleDrawsOn() throws Exception {
		ArrayList<String> calls = new ArrayList<String>();
		DelegatingTask t = new DelegatingTask(new ChunkOwner() {
			public void update() {
				calls.add("update");
			}

			public void draw(float x, float y, float w, float h, float alpha, float angle) {
				calls.add("draw " + x + " " + w + " " + alpha + " " + angle);
			}
		});
		t.x = 1;
		t.width = 3;
		t.alpha = 0.5f;
		t.angle = 2;
		t.update();
		t.draw();
		t.alpha = -1; // hidden
		t.draw();
		// Only one draw is recorded, because the second call, with alpha -1, never reaches the
		// owner.
		assertEquals(java.util.List.of("update", "draw 1.0 3.0 0.5 2.0"), calls);
	}
}
