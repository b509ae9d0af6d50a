/**
 * Approximates x in A·x = b by conjugate gradient, in double and float versions, running exactly
 * four steps from a zero start with no convergence test. Each step takes a step length alpha from
 * the residual and updates x and the residual. It then builds the next search direction with beta,
 * and copies carry x, r, p and A·p into the next step. Either solver logs any exception and
 * returns null.
 */
public class MathUtil{
	
	private static final String[] strings;

    static {
        String[] encoded = { "", "", "", "" };
        int[] key = { 10, 72, 86, 33, 33 };
        String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            char[] chars = encoded[i].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                chars[j] = (char) (chars[j] ^ key[j % 5]);
            }
            decoded[i] = new String(chars).intern();
        }
        strings = decoded;
    }
	
	public static DoubleMatrix solveConjugateGradient(DoubleMatrix A, DoubleMatrix b) {
		
		try{
		 	// Vectors are sized by A's column count and A·p by b's row count, which agree when A
		 	// is square.
		 	int row = A.cols;
		 	int col = b.rows;
		 	DoubleMatrix x = new DoubleMatrix(row, 1);
		 	DoubleMatrix xnew = new DoubleMatrix(row, 1);
		 	DoubleMatrix r = new DoubleMatrix(row, 1);
		 	DoubleMatrix rnew = new DoubleMatrix(row, 1);
		 	DoubleMatrix p = new DoubleMatrix(row, 1);
		 	DoubleMatrix pnew = new DoubleMatrix(row, 1);
		 	DoubleMatrix ap = new DoubleMatrix(col, 1);
		 	DoubleMatrix apnew = new DoubleMatrix(col, 1);
		 	for(int i=0; i<row;i++){
		 		x.data[i][0]=0.0d;
		 	}
	        // With x starting at zero, the initial residual b − A·0 equals b, so r and the first
	        // direction p are copies of b.
	        r = DoubleMatrix.copy(b);
	        p = DoubleMatrix.copy(r);
	        ap = A.times(p);
	        
	        int icnt=4;
	        double alpha=0d;
	        double beta=0;
	        // fixed number of conjugate gradient steps
	        for(int i=0;i<icnt;i++){
	        	// pᵀ·A·p comes out as a 1×1 matrix; if it is zero, alpha becomes infinite or NaN
	        	// instead of throwing.
	        	double pprimeAp = p.transpose().times(ap).data[0][0];
	        	alpha = r.squaredNorm()/pprimeAp;
	        	xnew = x.plusScaled(p, alpha);
	        	mean(xnew.transpose().data[0]);
	        	rnew = r.minusScaled(ap,alpha);
	        	mean(rnew.transpose().data[0]);
	        	
	        	// beta is the ratio of the new to the old squared residual norm.
	        	beta = rnew.squaredNorm()/r.squaredNorm();
	        	pnew = rnew.plusScaled(p, beta);
	        	
	        	apnew = A.times(pnew);
	        	
	        	x = DoubleMatrix.copy(xnew);
	        	r = DoubleMatrix.copy(rnew);
	        	p = DoubleMatrix.copy(pnew);
	        	ap = DoubleMatrix.copy(apnew);
	        }
	        return xnew;
		
		}catch(Exception e){
			ErrorLog.log(e);
			return null;
		}
    }
	public static FloatMatrix solveConjugateGradientFloat(FloatMatrix A, FloatMatrix b) {
		
		try{
		 	int row = A.cols;
		 	int col = b.rows;
		 	FloatMatrix x = new FloatMatrix(row, 1);
		 	FloatMatrix xnew = new FloatMatrix(row, 1);
		 	FloatMatrix r = FloatMatrix.copy(b);
		 	FloatMatrix p = FloatMatrix.copy(r);
		 	FloatMatrix ap = A.times(p);
	        
	        int icnt=4;
	        float alpha=0f;
	        float beta=0;
	        // fixed number of conjugate gradient steps
	        for(int i=0;i<icnt;i++){
	        	float pprimeAp = p.transpose().times(ap).data[0][0];
	        	alpha = r.squaredNorm()/pprimeAp;
	        	xnew = x.plusScaled(p, alpha);
	        	float xmean = meanFloat(xnew.transpose().data[0]);
	        	FloatMatrix rnew = r.minusScaled(ap,alpha);
	        	double rmean = meanFloat(rnew.transpose().data[0]);
	        	// Prints the step number, then the means of x and the residual and their ratio,
	        	// which is infinite or NaN when xmean is 0.
	        	System.out.println(strings[2] + i + "");
	        	System.out.println(strings[3] + xmean + strings[1] + rmean + strings[0] + rmean/xmean);
	        	
	        	beta = rnew.squaredNorm()/r.squaredNorm();
	        	FloatMatrix pnew = rnew.plusScaled(p, beta);
	        	
	        	FloatMatrix apnew = A.times(pnew);
	        	
	        	x = FloatMatrix.copy(xnew);
	        	r = FloatMatrix.copy(rnew);
	        	p = FloatMatrix.copy(pnew);
	        	ap = FloatMatrix.copy(apnew);
	        }
	        return xnew;
		
		}catch(Exception e){
			ErrorLog.log(e);
			return null;
		}
    }
	/**
	 * An empty array divides 0 by 0 and returns NaN; a null array throws inside the try and
	 * returns -1. Example: {1, 2, 3} gives 6/3 = 2.
	 */
	public static double mean(double[] m) {
		try{
	        double sum = 0;
	        int j = m.length;
	        for (int i = 0; i < j; i++) {
	            sum += m[i];
	        }
	        return sum / j;
	    }catch (Exception e){
			ErrorLog.log(e);
			return -1d; 
		}
    }
	/**
	 * Works like mean but accumulates in float, so long arrays lose more precision.
	 */
	public static float meanFloat(float[] m) {
		try{
	        float sum = 0;
	        int j = m.length;
	        for (int i = 0; i < j; i++) {
	            sum += m[i];
	        }
	        return sum / j;
	    }catch (Exception e){
			ErrorLog.log(e);
			return -1f; 
		}
    }
	
}
