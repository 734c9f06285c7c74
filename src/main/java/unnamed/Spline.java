/*
 * Builds curves through a static factory and declares the calls that read values and derivatives
 * at a given time. create picks an implementation from type and switches to ConstantSpline when x
 * has a single entry; createIndexed always returns an IndexedSpline. ConstantSpline returns the
 * same stored values at every time, with zero derivatives.
 */
package unnamed;

public abstract class Spline {

    public static Spline create(int type, double[] x, double[][] y) {
        // a single point can only describe a constant curve
        if (x.length == 1) {
            type = ConstantSpline.TYPE_ID;
        }

        // Example: type 0 gives MonotonicSpline, type 2 gives ConstantSpline, and 1 or any other
        // value gives LinearSpline. With type 2 and an empty x, x[0] throws
        // ArrayIndexOutOfBoundsException.
        switch (type) {
        case 0:
            return new MonotonicSpline(x, y);
        case ConstantSpline.TYPE_ID:
            return new ConstantSpline(x[ 0 ], y[ 0 ]);
        default:
            return new LinearSpline(x, y);
        }
    }

    public static Spline createIndexed(int[] ix, double[] x, double[][] y) {
        return new IndexedSpline(ix, x, y);
    }

    public abstract void derivatives(double time, double[] v);

    public abstract double derivative(double time, int j);

    public abstract void evaluateAll(double time, double[] vect);

    public abstract void evaluateAllFloat(double time, float[] vect);

    public abstract double evaluate(double t, int v);

    public abstract double[] getCoefficients();

    static class ConstantSpline extends Spline {

        /**
         * Holds x[0], which getCoefficients returns; the values read out come from coefficients,
         * which is filled from y[0].
         */
        double constant;

        double[] coefficients;

        static final int TYPE_ID = 2;

        ConstantSpline(double t, double[] coef) {
            constant = t;
            coefficients = coef;
        }

        @Override
        public double evaluate(double t, int v) {
            return coefficients[ v ];
        }

        @Override
        public void evaluateAll(double t, double[] v) {
            // v must have at least coefficients.length slots; any extra slots are left unchanged.
            System.arraycopy(coefficients, 0, v, 0, coefficients.length);
        }

        @Override
        public void evaluateAllFloat(double t, float[] v) {
            for (int i = 0; i < coefficients.length; i++) {
                v[ i ] = (float) coefficients[ i ];
            }
        }

        @Override
        public double[] getCoefficients() {
            return new double[] { constant };
        }

        @Override
        public double derivative(double t, int v) {
            return 0.0;
        }

        @Override
        public void derivatives(double t, double[] v) {
            for (int i = 0; i < coefficients.length; i++) {
                v[ i ] = 0.0;
            }
        }
    }
}
