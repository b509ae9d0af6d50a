/*
 * Iteratively moves two sets of nodes so that the scaled, corrected spacing between each paired
 * left and right node matches a measured value for each row of the parent's series. initNodes
 * seeds one NodeState per point of each side from that side's stored coordinates. exportTo then
 * runs five passes; each pass resets every node, accumulates residual errors and pull forces row
 * by row, and calls apply on every node. Finally each node writes back to its side, table
 * listeners learn which columns changed, and progress goes to the Presenter throughout.
 */
import java.util.ArrayList;

public class FlowOptimizer extends SerializableItem {
    /**
     * Fixed number of full passes over the series, also used as the multiplier for the progress
     * total.
     */
    private static final int ITERATION_COUNT = 5;

    /**
     * One entry per row of the side's points, at that row's index; rows of the series pick entries
     * from these lists by index.
     */
    protected ArrayList<NodeState> leftNodes = new ArrayList<>();
    protected ArrayList<NodeState> rightNodes = new ArrayList<>();

    public FlowOptimizer() {
        ready = true;
        name = strings[6];
        locked = true;
        precision = 512;
        enabled = false;
    }

    @Override
    public boolean exportTo(Presenter pres)  {
        try {
            AppContext app = AppContext.getInstance();
            Series s = parent.series;

            // Two option flags, each defaulting to false, passed unchanged to every correction
            // lookup on both sides.
            boolean bSymLow = hasher.getBoolean(strings[3], false);
            boolean bSymHigh = hasher.getBoolean(strings[4], false);

            // Rebuilds both node lists from the stored point coordinates, so each run starts from
            // those positions and not from an earlier run's result.
            initNodes();            
            
            // Total rows visited over all passes, used as the progress denominator; e.g. 100000
            // rows gives 500000, so the report at p = 50000 shows 10 percent.
            double allProgress = ((double) ITERATION_COUNT * s.getRowCount());
            long p = 0;
            for (int i=0; i<ITERATION_COUNT; i++) {
                // reset runs on every node at the start of each pass, before any row of that pass
                // is accumulated.
                for (NodeState n : rightNodes) {
                    n.reset();
                }
                for (NodeState n : leftNodes) {
                    n.reset();
                }
                
                int rejected = 0;
                for (int j=0; j<s.getRowCount(); j++) {
                    float m = s.getFloat(j, parent.overlapValue);
                    int x = s.getInt(j, parent.binColumn);
                    
                    // Samples outside the channel or value range only count towards progress
                    if (x >= 1 && x <= parent.segmentCount && m >= 5.1f && m < 6000f) {
                        // Row-supplied indices into the node lists and the offset table; a value
                        // outside a list's range throws and ends the whole run in the catch below.
                        int xf = s.getInt(j, parent.leftNodeIndex);
                        int xr = s.getInt(j, parent.rightNodeIndex);

                        NodeState nf = leftNodes.get(xf);
                        NodeState nr = rightNodes.get(xr);
                        
                        double dx = nr.x - nf.x;
                        double dy = nr.y - nf.y;
                        // The tiny constant keeps the distance strictly positive even when both
                        // nodes coincide.
                        double dis = Math.sqrt(1.e-10 + dx * dx + dy * dy);
                        double aa = Math.atan2(dy, dx);

                        float ca = parent.leftSide.getScale(x, xf);
                        float cb = parent.rightSide.getScale(x, xr);
                        // Predicted term: distance times 1000 divided by the mean of the two scale
                        // factors; e.g. dis 0.3, ca 2, cb 4 gives 1000 * 0.3 / 3 = 100.
                        float cs = 1000.f * (float)dis / (.5f * (ca + cb));
                        
                        // Negative corrections are clamped to zero, so a correction can only lower
                        // the residual.
                        float fp = Math.max(parent.leftSide.getCorrection(x, xf, aa, bSymLow, bSymHigh), 0);
                        float fq = Math.max(parent.rightSide.getCorrection(x, xr, aa, bSymLow, bSymHigh), 0);
                        // Residual: the measured value plus the left offset for this node and
                        // segment, minus both corrections and the predicted term; positive means
                        // the measurement exceeds the prediction.
                        float fd = m + parent.leftSide.offsets[xf][x] - fq - fp - cs;
                        
                        // A residual above 20 counts as an outlier on both nodes, whether or not
                        // the row is used below.
                        if (fd > 20) {
                            nf.outliers++;
                            nr.outliers++;
                        }

                        // Only residuals under 3000 in magnitude feed the per-segment error sums
                        // and forces; the rest are counted as rejected.
                        if (Math.abs(fd) < 3000) {
                            nf.errorSum[x] += Math.abs(fd);
                            nf.errorCount[x] += 1;

                            nr.errorSum[x] += Math.abs(fd);
                            nr.errorCount[x] += 1;
                            
                            // Both nodes are pushed along the line between them, scaled by the
                            // residual and their side's scale: a positive fd pushes them apart,
                            // which raises cs and lowers fd, and a negative fd pulls them
                            // together. E.g. fd 10, ca 2, aa 0 subtracts 0.02 from nf.forceX.
                            double dg = 1.e-3 * fd * ca;
                            nf.forceX -= dg * Math.cos(aa);
                            nf.forceY -= dg * Math.sin(aa);
                            nf.forceCount += 1;

                            dg = 1.e-3 * fd * cb;
                            nr.forceX += dg * Math.cos(aa);
                            nr.forceY += dg * Math.sin(aa);
                            nr.forceCount += 1;
                        } else {
                            rejected += 1;
                        }
                    }
                    // p counts every row, filtered ones included, across all passes; progress is
                    // sent only every 50000 rows.
                    p++;
                    if (p % 50000 == 0)
                        pres.setValue(100.0 * p / allProgress);
                }
                
                // Positions change only after the full pass, so every row in a pass sees the same
                // node positions.
                for (NodeState n : leftNodes) n.apply();
                for (NodeState n : rightNodes) n.apply();
                
                System.out.println(strings[1]+rejected);
            }
            // Clears the progress display once all passes have finished.
            pres.setValue(0);
            
            int count = 0;
            for (NodeState n : leftNodes) {
                // All left nodes are written before any change notification for the left side is
                // sent.
                count += n.writeTo(parent.leftSide);
            }

            // Announces three changed columns of the points table, named from the string table,
            // once each side has been written.
            app.getTableEvents().columnChanged(parent.leftSide.points, strings[0]);
            app.getTableEvents().columnChanged(parent.leftSide.points, strings[5]);
            app.getTableEvents().columnChanged(parent.leftSide.points, strings[2]);

            for (NodeState n : rightNodes) {
                count += n.writeTo(parent.rightSide);
            }

            app.getTableEvents().columnChanged(parent.rightSide.points, strings[0]);
            app.getTableEvents().columnChanged(parent.rightSide.points, strings[5]);
            app.getTableEvents().columnChanged(parent.rightSide.points, strings[2]);
            
            return true;
        } catch (Exception e) {
            // Any exception, bad row indices included, is logged and recorded in errorMessage and
            // failed, and the method returns false.
            ErrorLog.log(e);
            errorMessage = e.getMessage();
            failed = true;            
        }
        return false;
    }

    /**
     * Creates one NodeState per point row on each side, with both start and current position taken
     * from that side's x and y arrays.
     */
    protected boolean initNodes() {
        try {
            leftNodes.clear();
            rightNodes.clear();
            for (int i=0; i<parent.leftSide.points.rowCount(); i++) {
                NodeState ns = new NodeState(this);
                ns.index = i;
                // Sized segmentCount + 1 so that segment numbers 1..segmentCount, the range
                // exportTo accepts, index the arrays directly.
                ns.errorSum = new double[parent.segmentCount + 1];
                ns.errorCount = new double[parent.segmentCount + 1];
                ns.x0 = parent.leftSide.x[i];
                ns.y0 = parent.leftSide.y[i];

                ns.x = ns.x0;
                ns.y = ns.y0;
                leftNodes.add(ns);
            }
            for (int i=0; i<parent.rightSide.points.rowCount(); i++) {
                NodeState ns = new NodeState(this);
                ns.index = i;
                ns.errorSum = new double[parent.segmentCount + 1];
                ns.errorCount = new double[parent.segmentCount + 1];
                ns.x0 = parent.rightSide.x[i];
                ns.y0 = parent.rightSide.y[i];

                ns.x = ns.x0;
                ns.y = ns.y0;
                rightNodes.add(ns);
            }
            return true;
        } catch (Exception e) {
            ErrorLog.log(e);
            errorMessage = e.getMessage();
            failed = true;
        }
        return false;
    }

    /**
     * Shared text table, read by index for the name, option keys, log prefix and notified column
     * names.
     */
    private static final String[] strings;
    // Decodes the XOR-masked string table
    static {
        String raw[] = { "", "", "", "", "", "", "" };
        for (int n=0; n<raw.length; n++) {
            char[] c = raw[n].toCharArray();
            // The key for each character comes from its position modulo 5, so the keys repeat
            // every five characters.
            for (int p=0; p<c.length; p++) {
                switch (p % 5) {
                    case 0: c[p] ^= 23; break;
                    case 1: c[p] ^= 52; break;
                    case 2: c[p] ^= 13; break;
                    case 3: c[p] ^= 59; break;
                    default: c[p] ^= 34; break;
                }
            }
            raw[n] = new String(c).intern();
        }
            
        strings = raw;
    }
}
