/*
 * Builds and evaluates three interpolants through the points (x[0],y[0])…(x[n],y[n]): piecewise
 * linear, a Newton divided-difference polynomial and a cubic spline. Each calc method overwrites
 * the shared arrays a, b, c, d, xn and the count n, so an interpolate method is only meaningful
 * after the matching calc call and before any other calc call. Every calc method reads index n of
 * x and y, so callers pass n+1 points, and n is clipped to MAX to fit the arrays. The segment
 * searches assume x rises.
 */
package QuabeTix;

public class Interpolation
{
private final int MAX = 100;
private final double DMIN = 1e-7;
private double[] a = new double[MAX+1];
private double[] b = new double[MAX+1];
private double[] c = new double[MAX+1];
private double[] d = new double[MAX+1];
private double[] xn = new double[MAX+1];
private int n;

public void calcLinearCoefficients(double x[],double y[],int n2)
{
	if (n2 < 1) return;
	if (n2 > MAX) n2 = MAX;
	n = n2;
	for (int i = 0; i < n; i++)
		{
		xn[i] = x[i];
		a[i] = y[i];
		// Slope of segment i, e.g. x={0,2}, y={1,5} gives b[0]=2.
		b[i] = (y[i+1]-y[i])/(x[i+1]-x[i]);
		}
	xn[n] = x[n];
	a[n] = y[n];
	// Repeating the last slope lets evaluation past x[n] extrapolate along the final segment.
	b[n] = b[n-1];
}

public double interpolateLinear(double x2)
{
	if (n < 1) return Double.NaN;
	int i;
	for (i = 0; i < n; i++)
		{
		// The first node above x2 picks the segment; x2 below x[0] extrapolates segment 0.
		if (x2 < xn[i+1]) 
			{
			double h = x2-xn[i];
			return a[i] + b[i]*h;
			}
		}
	return a[n] + b[n]*(x2-xn[n]);
}

public void calcPolynomCoefficients(double x[],double y[],int n2)
{
	double d = 0;
	if (n2 < 1) return;
	if (n2 > MAX) n2 = MAX;
	n = n2;
	a[0] = y[0];
	xn[0] = x[0];
	int i;
	for (i = 1; i <= n; i++)
		{
		// First-order divided differences; the next loop raises their order in place.
		a[i] = (y[i]-y[i-1])/(x[i]-x[i-1]);
		xn[i] = x[i];
		}
	// Writing a[k-1] one step late through d keeps the lower-order value there until a[k] is
	// computed; e.g. x={0,1,2}, y={0,1,4} ends with a={0,1,1}, i.e. x².
	for (i = 2; i <= n; i++)
		{
		d = a[i-1];
		for (int k = i; k <= n; k++)
			{
			double h = (a[k] - a[k-1])/(x[k] - x[k-i]);
			a[k-1] = d;
			d = h;
			}
		a[n] = d;
		}
}

public double interpolatePolynom(double x)
{
	if (n < 1) return Double.NaN;
	double y = 0.0;
	// Horner evaluation of the nested Newton form.
	for (int i = n-1; i >= 0; i--) y = (y + a[i+1])*(x-xn[i]);
	return y + a[0];
}

public boolean calcSplinesCoefficients(double x[],double y[],int n2)
{
	if (n2 > MAX) n2 = MAX;
	n = n2;
	double h = x[1]-x[0];
	if (Math.abs(h) < DMIN) return false;
	a[0] = 1.0/h;
	xn[0] = x[0];
	xn[n2] = x[n2];
	b[n2] = b[0] = 0.0;
	b[0] = (y[1]-y[0])/(x[1]-x[0]);
	b[n2] = (y[n2] - y[n2-1])/(x[n2]-x[n2-1]);
	// Tridiagonal system for node slopes b[i], with the two end slopes fixed to the outer secants;
	// a[i] temporarily holds 1/h.
	for (int i = 1; i < n2; i++)
		{
		xn[i] = x[i];
		h = x[i+1] - x[i];
		if (Math.abs(h) < DMIN) return false;
		a[i] = 1.0/h;
		d[i] = 2.0 * (a[i-1] + a[i]);
		b[i] = 3.0 * (
		  (y[i+1] - y[i]) * a[i] * a[i] + (y[i] - y[i-1]) * a[i-1] * a[i-1]);
		if (i == 1) b[i] -= a[0] * b[0];		// Randsteigungen
		if (i == n2-1) b[i] -= a[i] * b[n2];
		}
	// Forward elimination, then back substitution below.
	for (int i = 2; i < n2; i++)
		{
		h = a[i-1]/d[i-1];
		d[i] -= a[i-1] * h;
		b[i] -= b[i-1] * h;
		}
	if (n2 > 1) b[n2-1] /= d[n2-1];
	for (int i = n2-2; i > 0; i--) 
		b[i] = ( b[i] - a[i] * b[i+1] )/d[i];
	// Turns node slopes into per-interval cubic coefficients around xn[i].
	for (int i = 0; i < n2; i++)
		{
		a[i] = y[i];
		h = x[i+1]-x[i];
		c[i] = (3.0*(y[i+1]-y[i])/h-2.0*b[i]-b[i+1])/h;
		d[i] = (b[i] + b[i+1] - 2.0 * (y[i+1] - y[i])/h)/h/h;
		}
	return true;
}

public double interpolateSplines(double x)
{
	for (int i = 0; i < n; i++)
		{
		if (x < xn[i+1]) 
			{
			double h = x-xn[i];
			return a[i] + h*(b[i] + h*(c[i] + h*d[i]));
			}
		}
	double h = x-xn[n-1];
	return a[n-1] + h*(b[n-1] + h*(c[n-1] + h*d[n-1]));
}
}
