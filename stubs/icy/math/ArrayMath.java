package icy.math;

import java.util.Arrays;
import java.util.function.IntToDoubleFunction;

/** Stand-in for Icy's ArrayMath: element-wise arithmetic on double arrays. */
public class ArrayMath
{
    private static double[] set(double[] out, IntToDoubleFunction element)
    {
        Arrays.setAll(out, element);
        return out;
    }

    public static double[] add(double[] a, double[] b)
    {
        return add(a, b, new double[a.length]);
    }

    public static double[] add(double[] a, double[] b, double[] out)
    {
        return set(out, i -> a[i] + b[i]);
    }

    public static double[] subtract(double[] a, double[] b)
    {
        return set(new double[a.length], i -> a[i] - b[i]);
    }

    public static double[] multiply(double[] a, double[] b)
    {
        return set(new double[a.length], i -> a[i] * b[i]);
    }

    public static double[] divide(double[] a, double[] b)
    {
        return set(new double[a.length], i -> a[i] / b[i]);
    }

    public static double[] max(double[] a, double[] b)
    {
        return set(new double[a.length], i -> Math.max(a[i], b[i]));
    }

    public static double[] min(double[] a, double[] b)
    {
        return set(new double[a.length], i -> Math.min(a[i], b[i]));
    }

    public static double[] multiply(double[] a, double scalar)
    {
        return multiply(a, scalar, new double[a.length]);
    }

    public static double[] multiply(double[] a, double scalar, double[] out)
    {
        return set(out, i -> a[i] * scalar);
    }

    public static double[] divide(double scalar, double[] a)
    {
        return set(new double[a.length], i -> scalar / a[i]);
    }

    public static double[] abs(double[] a, boolean overwrite)
    {
        return set(overwrite ? a : new double[a.length], i -> Math.abs(a[i]));
    }
}
