/*
 * Serializable holder for one float reading and its sample count.
 */
import java.io.Serializable;

public class MeasurementRecord implements Serializable {
    public float rawValue = -9999f;
    public int sampleCount = 0;
}
