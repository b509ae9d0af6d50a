import java.io.Serializable;

public class Stroke implements Serializable {

    public boolean active = false;
    public boolean computed = false;
    public double x1 =0;
    public double y1 =0;
    public double x2 =0;
    public double y2 =0;
    public double length = 0;
    public double angle = 0;

    public int count = 0;

    public float lastV = -9999;
    public float [] vs = new float[10];
    public float [] is = new float[10];
    public double si= 0;
    public double sv = 0;
    public double svv = 0;
    public double siv = 0;
    public double minV = 0;
    public double minI = 0;
    public double maxV = 0;
    public double maxI = 0;
    public int maxIndex = -9999;
    public int lastIndex = -9999;

    public void reset () {
        active = false;
        si=0;
        sv=0;
        svv=0;
        siv=0;
    }

    public void update () {
        computed = true;
        double dx = x2-x1;
        double dy = y2-y1;
        length = Math.sqrt (dx*dx+dy*dy+1e-40);
        angle = 0;
        if (DataSet.flag==0) {
            if (length>0.01) {
                angle = Math.atan2 (dy, dx);
            }
        }
        else {
            angle = Math.atan2 (dy, dx);
        }
    }
}
