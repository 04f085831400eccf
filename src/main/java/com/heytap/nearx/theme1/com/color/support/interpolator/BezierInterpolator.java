package com.heytap.nearx.theme1.com.color.support.interpolator;

import android.view.animation.Interpolator;

/**
 * Maps an input time x to the curve's y by first solving x(t) = input for the curve parameter t.
 * When clamping is enabled the instance keeps state between calls, so the output depends on
 * earlier inputs as well as the current one.
 */
public final class BezierInterpolator implements Interpolator {

    // Epsilon used to decide if the bezier curve sample value is close
    // enough to the desired parametrically defined X.
    private final double epsilon = 6.25e-5;

    // The maximum value used in the coordinate system of the output float value.
    private final float maxValue = 1.0f;

    // Input values above this threshold reset the hard-clamp state.
    private final float upperThreshold = 0.9999f;

    // Input values below this threshold reset the hard-clamp state.
    private final float lowerThreshold = 0.0001f;

    // The cubic Bezier curve used to describe how interpolated outputs
    // are calculated based on relative time inputs.
    private CubicBezierCurve curve;

    // Whether the interpolation function has reached its max value
    // once and will be hard-clamped from there.
    private boolean clamped = false;

    private boolean clampEnabled = false;

    /**
     * The constructor for this Bezier interpolation class that takes four
     * float values as input that define the locations of the two beziers
     * control points.

     * @param x1 The normalized float value along the x axis for
     *           control point 1.
     * @param y1 The normalized float value along the y axis for
     *           control point 1.
     * @param x2 The normalized float value along the x axis for
     *           control point 2.
     * @param y2 The normalized float value along the y axis for
     *           control point 2.
     * @param isClamp Whether the output is held at the max value once it has
     *                exceeded it, until the input leaves the threshold range.
     */
    public BezierInterpolator(double x1, double y1, double x2, double y2, boolean isClamp) {
        clampEnabled = isClamp;
        curve = new CubicBezierCurve(x1, y1, x2, y2);
    }

    /**
     * Interpolates an output value based a Bezier spline that defines the interpolation curve.
     *
     * @param input A normalized (0..1) value representing time (x axis).
     *
     * @return The interpolated value along the y axis of the Bezier curve
     *         given the relative time (x) value passed in.
     */
    @Override
    public final float getInterpolation(float input) {

        // Find the inverse Bezier function, which is the (interpolated) curve
        // parameter t for which the Bezier curve value (evaluated along the X
        // axis) is closest to the input relative time value.
        final double t = findInverseBezier(input, this.curve);

        // Calculate the interpolated value of Bezier curve by plugging the
        // parameter t into the Bezier function for the Y axis.
        final double output = this.curve.sampleY(t);

        // Input at either end of the range (below 0.0001 or above 0.9999) clears the clamp, so a
        // restarted animation can rise again. The check runs before the clamp test, so at input
        // 1.0 with an overshooting output the clamp is set again in the same call.
        if (clampEnabled && (input < lowerThreshold || input > upperThreshold)) {
            clamped = false;
        }

        // If the hard-clamp is enabled and the interpolated value is greater than
        // the defined max value and then it is hard clamped from this point forward.
        if (clampEnabled && output > maxValue && clamped == false) {
            clamped = true;
            return maxValue;
        }

        // Once the interpolated value has exceeded the max value it will be hard
        // clamped at that value from this point on to prevent any overshooting.
        if (clampEnabled && clamped) {
            return maxValue;
        }

        // The interpolated value is output as a float (cast down from the double
        // values for required calculations) and returned.
        return (float) output;
    }

    /**
     * Tries up to 8 Newton steps starting at t = time. If those do not converge it falls back to
     * bisection on [0, 1]. Out-of-range times are mapped to 0 or 1 only on the fallback path.
     */
    private double findInverseBezier(float time, CubicBezierCurve curve) {

        double t = time;

        // Solving the inverse Bezier function is performed by applying the
        // Newton-Raphson method to successive t parametric values until the
        // difference between the curve's x value and time is small in [-eps..eps].
        for (int i = 0; i < 8; i++) {
            final double difference = curve.sampleX(t) - time;
            if (Math.abs(difference) < epsilon) {
                return t;
            }
            // Stop when the derivative is too close to zero to divide by.
            final double dtx = curve.sampleDerivativeX(t);
            // A slope near zero happens when x1 is 0 at t = 0, or when x2 is 1 at t = 1. Dividing
            // by that slope would make t jump far away.
            if (Math.abs(dtx) < 1e-6) break;
            t -= difference / dtx;
        }

        // Bisection only searches [0, 1], so a time outside that range gets the nearest end
        // instead.
        if (time < 0.0) {
            return 0.0;
        }
        if (time > 1.0) {
            return 1.0;
        }

        // The following bisection method of calculation iterates until sampleX(t)
        // is close to the input time by narrowing the range of possible values of t
        // within the (0..1) interval.

        double t1 = 1.0;
        double t0 = 0.0;
        t = time;

        // Narrowing keeps the target between t0 and t1 only while sampleX rises on [0, 1], which
        // holds when x1 and x2 are within [0, 1].
        while (t0 < t1) {
            // Evaluate the curve's x value at the given point t.
            final double x = curve.sampleX(t);

            if (Math.abs(x - time) < epsilon) {
                break;
            }

            if (time > x) {
                t0 = t;
            } else {
                t1 = t;
            }

            // If the given t value is inaccurate, then refine the search
            // and repeat the evaluation loop above.
            t = (t1 - t0) * 0.5f + t0;
        }

        return t;
    }

}
