package com.heytap.nearx.theme1.com.color.support.interpolator;

/**
 * A cubic Bezier in polynomial form with fixed endpoints (0,0) and (1,1). Only P1 and P2 are
 * given.
 */
public final class CubicBezierCurve {

    // The polynomial coefficients for the x coordinate.
    private double linearX;
    private double quadraticX;
    private double cubicX;

    // The polynomial coefficients for the y coordinate.
    private double linearY;
    private double quadraticY;
    private double cubicY;

    /**
     * This default constructor expects four values in the range of (0..1) that
     * correspond to the x and y values defining two control points (P1 and P2).
     * An instance of this class represents a Bezier curve function and is used
     * to describe the interpolation curve between the start (at 0,0) and end
     * (at 1,1) control points.

     * @param x1 The normalized control point 1 coordinate on the X axis.
     * @param y1 The normalized control point 1 coordinate on the Y axis.
     * @param x2 The normalized control point 2 coordinate on the X axis.
     * @param y2 The normalized control point 2 coordinate on the Y axis.
     */
    public CubicBezierCurve(double x1, double y1, double x2, double y2) {
        // Example with x1 = 0.133 and x2 = 0.3: linearX = 0.399, quadraticX = 0.501 - 0.399 =
        // 0.102, cubicX = 1 - 0.399 - 0.102 = 0.499. The three coefficients always sum to 1, so
        // sampleX(1) = 1.
        linearX = 3.0 * x1;
        quadraticX = 3.0 * (x2 - x1) - linearX;
        cubicX = 1.0 - linearX - quadraticX;

        linearY = 3.0 * y1;
        quadraticY = 3.0 * (y2 - y1) - linearY;
        cubicY = 1.0 - linearY - quadraticY;
    }

    /**
     * Evaluates the x coordinate of the cubic (degree 3) Bezier curve
     * at the given curve parameter.
     */
    public final double sampleX(double time) {
        // Horner form of c*t^3 + q*t^2 + l*t. It gives 0 at t = 0 and 1 at t = 1.
        return ((cubicX * time + quadraticX) * time + linearX) * time;
    }

    public final double sampleY(double time) {
        return ((cubicY * time + quadraticY) * time + linearY) * time;
    }

    /**
     * The derivative of the cubic (degree 3) Bezier function for X based on the two
     * (x1, y1) and (x2, y2) control points.
     */
    public final double sampleDerivativeX(double value) {
        // Evaluates 3c*t^2 + 2q*t + l. At t = 0 this equals linearX, which is 3 * x1.
        return (3.0 * cubicX * value + 2.0 * quadraticX) * value + linearX;
    }
}
