/*
 * Integrates a mechanical system whose subclass supplies kinetic energy T and potential U.
 * calc_qpp forms the Euler-Lagrange equations of L = T - U from central finite differences and
 * solves them for accelerations, which step feeds into a fourth-order Runge-Kutta update.
 * Constrained coordinates are driven from qn: step derives their velocity and acceleration from
 * the move, and the solver only finds the free ones. The optional energy constraint rescales free
 * velocities toward totalenergy, which setInitialState and resetstate set from the current state.
 * All work arrays are shared fields, so calls must not overlap.
 */
package QuabeTix;

public abstract class MechSystem {

   /**
    * Serves both as the finite-difference step and as the kinetic-energy floor in adjustEnergy.
    */
   public double epsilon = 1e-6;
   boolean preserveenergy = true;  // when set, resets velocities to preserve energy
   boolean constrainenergy = false;  // when set the energy of the system is kept constant
   int oldx, oldy; 

   public double q[], qp[], period[];
   boolean constrained[];
   double oldq[], oldqp[];
   double totalenergy;
   double[][] A;
   double[] rhs, qpp, qn;
   public int N;

   double[][] K, Kp;  // scratch pad for RK4 integration   
   public MechSystem() {
   } 

   public MechSystem(int dim) {
      N = dim;
      q = new double[N];
      qp = new double[N];
      period = new double[N];
      oldq = new double[N];
      oldqp = new double[N];
      A = new double[N][N];
      rhs = new double[N];
      qpp = new double[N];
      qn = new double[N];
      constrained = new boolean[N];
      K = new double[4][N];
      Kp = new double[4][N];
      qtmp = new double[N];
      qptmp = new double[N];
   }
   
   public abstract double T(double a[], double ap[]);
   public abstract double U(double a[]);

   double L(double a[], double ap[]) {
      return T(a,ap) - U(a);
   }
      
   double E(double a[], double ap[]) {
      return T(a,ap) + U(a);
   }
      
   double E() {
      return E(q,qp);
   }
      
   void toggleenergy() {
      constrainenergy = !constrainenergy;
      setEnergy();
   }

   /**
    * For T quadratic in the velocities, scaling them by sqrt(target/kinetic) hits the target; e.g.
    * totalenergy 10, U 6, T 1 gives speedup 2. If potential alone exceeds the total, free
    * coordinates are stopped instead.
    */
   void adjustEnergy() {
      double kinetic = T(q,qp);
      double potential = U(q);
      double targetkinetic = totalenergy - potential;
      if (targetkinetic < 0) {
         for (int i = 0; i < N; i++) {
            if (!constrained[i]) qp[i] = 0.0;
         }
         return;
      }
      if (kinetic < epsilon) return;  // not enough kinetic energy to mess around with
      double speedup = Math.sqrt(targetkinetic/kinetic);
      for (int i = 0; i < N; i++) {
         if (!constrained[i]) qp[i] = speedup*qp[i];
      }
   }
   
   /**
    * Clamps the total to at least the current potential so the target kinetic energy is never
    * negative.
    */
   void setEnergy(double target) {
      double potential = U(q);
      if (target < potential) {
         totalenergy = potential;
      } else {
         totalenergy = target;
      }
   }

   void setEnergy() {
      setEnergy(E());
   }
   
   /**
    * Central difference of L in q[i]; q[i] is shifted and shifted back, so callers' arrays are
    * modified during the call.
    */
   double diffq(int i, double q[], double qp[]) {
      q[i] += epsilon;
      double L1 = L(q,qp);
      q[i] -= 2.0*epsilon;
      double L0 = L(q,qp);
      q[i] += epsilon;
      return (L1 - L0)/(2.0*epsilon);
   }
      
   /**
    * Mixed second derivative of L in qp[i] and qp[j] from a four-point stencil, restoring qp
    * afterwards.
    */
   double diffpp(int i, int j, double q[], double qp[]) {
      qp[i] += epsilon;
      qp[j] += epsilon;
      double L11 = L(q,qp);
      qp[j] -= 2.0*epsilon;
      double L10 = L(q,qp);
      qp[i] -= 2.0*epsilon;
      double L00 = L(q,qp);
      qp[j] += 2.0*epsilon;
      double L01 = L(q,qp);
      qp[j] -= epsilon;
      qp[i] += epsilon; // qp should now be the original values
      return  ((L11-L01)/(2.0*epsilon) 
               - (L10-L00)/(2.0*epsilon))/(2.0*epsilon);
   }    

   /**
    * Same stencil, but mixing q[i] with qp[j].
    */
   double diffqp(int i, int j, double q[], double qp[]) {
      q[i] += epsilon;
      qp[j] += epsilon;
      double L11 = L(q,qp);
      qp[j] -= 2.0*epsilon;
      double L10 = L(q,qp);
      q[i] -= 2.0*epsilon;
      double L00 = L(q,qp);
      qp[j] += 2.0*epsilon;
      double L01 = L(q,qp);
      qp[j] -= epsilon;
      q[i] += epsilon; // q, qp  should now be the original values
      return  ((L11-L01)/(2.0*epsilon) 
               - (L10-L00)/(2.0*epsilon))/(2.0*epsilon);
   }    
   
   double sq(double x) { return x*x; }

   public void setInitialState(double[] q, double qp[]) {
      for (int i = 0; i < N; i++) {
         oldq[i] = this.q[i] = q[i];
         oldqp[i] = this.qp[i] = qp[i];
         constrained[i] = false;
      }
      setEnergy();
   }  

   void resetstate() {
      for (int i = 0; i < N; i++) {
         q[i] = oldq[i];
         qp[i] = oldqp[i];
         constrained[i] = false;
      }
      setEnergy();  
   }
       
   // Solve the Euler-Lagrange equations for the accelerations given the state variables
   // and their derivatives
       
   void calc_qpp(double[] q, double[] qp, double[] qpp, boolean[] constrained) 
   {
      // Row i expresses sum_j L_{qp_i qp_j} qpp_j = L_{q_i} - sum_j L_{qp_i q_j} qp_j; known
      // accelerations of constrained j move to the right side, so qpp must already hold them.
      for (int i = 0; i < N; i++) {
         if (!constrained[i]) {
            rhs[i] = diffq(i,q,qp);
            for (int j = 0; j < N; j++) {
               if (constrained[j]) {
                  rhs[i] -= diffpp(j,i,q,qp)*qpp[j];
               } else {
                  A[i][j] = diffpp(j,i,q,qp);
               }
               rhs[i] -= diffqp(j,i,q,qp)*qp[j];
            }
         }
      }
      solve(A,rhs,qpp,constrained);      
   } 
        

   // Function for stepping in time, implementing a fourth-order Runge-Kutta 
   // algorithm for numerical integration of the Euler-Lagrange eqns.

   double[] qtmp, qptmp;
   /**
    * Must follow setInitialState, which sizes nothing but sets constrained and the energy
    * baseline.
    */
   public synchronized void step(double dt) 
   {                         
      // note that all constrained variables have only q defined - always derive qp numerically
      for (int i = 0; i < N; i++) {
         if (constrained[i]) {
            // Velocity from the wrapped move to qn, e.g. qn 0.3, q 0.1, dt 0.1 gives 2;
            // acceleration is its change over dt.
            double tmp = periodicdiff(qn[i],q[i],period[i])/dt;
            qpp[i] = (tmp - qp[i])/dt;
            qp[i] = tmp;
            q[i] = qn[i];
         }
      }
      calc_qpp(q,qp,qpp,constrained);
      for (int i = 0; i < N; i++) {
         K[0][i] = dt*qp[i];
         Kp[0][i] = dt*qpp[i];
      }
      for (int i = 0; i < N; i++) {
         qtmp[i] = q[i] + 0.5*K[0][i];
         qptmp[i] = qp[i] + 0.5*Kp[0][i];
      }
      calc_qpp(qtmp,qptmp,qpp,constrained);
      for (int i = 0; i < N; i++) {
         // Position increments use the stage velocity, velocity increments the stage acceleration.
         K[1][i] = dt*qptmp[i];
         Kp[1][i] = dt*qpp[i];
      }
      for (int i = 0; i < N; i++) {
         qtmp[i] = q[i] + 0.5*K[1][i];
         qptmp[i] = qp[i] + 0.5*Kp[1][i];
      }
      calc_qpp(qtmp,qptmp,qpp,constrained);
      for (int i = 0; i < N; i++) {
         K[2][i] = dt*qptmp[i];
         Kp[2][i] = dt*qpp[i];
      }
      for (int i = 0; i < N; i++) {
         qtmp[i] = q[i] + K[2][i];
         qptmp[i] = qp[i] + Kp[2][i];
      }
      calc_qpp(qtmp,qptmp,qpp,constrained);
      for (int i = 0; i < N; i++) {
         K[3][i] = dt*qptmp[i];
         Kp[3][i] = dt*qpp[i];
      }
      // Constrained coordinates already sit at qn, so only free ones get the weighted 1-2-2-1
      // average.
      for (int i = 0; i < N; i++) {
         if (!constrained[i]) {
            q[i] += (K[0][i] + 2.0*K[1][i] + 2.0*K[2][i] + K[3][i])/6.0;
            qp[i] += (Kp[0][i] + 2.0*Kp[1][i] + 2.0*Kp[2][i] + Kp[3][i])/6.0;
         }
      }
      if (constrainenergy) {
         if (preserveenergy)
            adjustEnergy();
         else {
            setEnergy();
            preserveenergy = true;
         }
      }
   } 

   // general method to solve a set of N linear equations with unknowns w and rhs v
   //  Some variables may be constrained, ie have corresponding values in w fixed

   void solve(double[][] A, double[] v, double[] w, boolean[] constrained) {
      if (N == 2) {
         solve2(A,v,w,constrained);
         return;
      }
      // r and c list the free rows and columns; pivoting swaps entries of r instead of moving
      // data, and A and v are changed in place.
      int[] r = new int[N];
      int[] c = new int[N];
      int n = 0;
      for (int i = 0; i < N; i++) {
         if (!constrained[i]) {
            c[n] = i;
            r[n] = i;
            n++;
         }
      }
                             
      // now reduce to upper triangular form with row pivoting
      for (int j = 0; j < n-1; j++) {
         for (int i = j+1; i < n; i++) {
            if (Math.abs(A[r[j]][c[j]]) < Math.abs(A[r[i]][c[j]])) {
               int tmp = r[i];
               r[i] = r[j];
               r[j] = tmp;
            }
            if (A[r[i]][c[j]] != 0) {
               double m = A[r[i]][c[j]]/A[r[j]][c[j]];
               for (int k = j; k < n; k++) A[r[i]][c[k]] -= m*A[r[j]][c[k]];
               v[r[i]] -= m*v[r[j]];
            }
         }
      }
      // back substitution
      for (int j = n-1; j >= 0; j--) {
         double b = v[r[j]];
         for (int k = j+1; k < n; k++) b -= w[c[k]]*A[r[j]][c[k]];
         w[c[j]] = b/A[r[j]][c[j]];  
      }
   }

   void solve2(double[][] A, double[] v, double[] w, boolean[] constrained) {
      if (constrained[0] && constrained[1]) return;
      // With one coordinate fixed its term is already on the right side, leaving a single
      // division.
      if (constrained[0]) {
         w[1] = v[1]/A[1][1];
         return;
      }
      if (constrained[1]) {
         w[0] = v[0]/A[0][0];
         return;
      }
      // Cramer's rule for the fully free 2×2 case.
      double det = A[0][0]*A[1][1] - A[0][1]*A[1][0];
      w[0] = (A[1][1]*v[0] - A[0][1]*v[1])/det;
      w[1] = (-A[1][0]*v[0] + A[0][0]*v[1])/det;
   }
   
   double periodicdiff(double a, double b, double period) 
   {
      // A zero period means a plain difference; otherwise IEEEremainder wraps it into ±period/2,
      // e.g. 350-10 with period 360 gives -20.
      if (period == 0) return (a-b);
      return Math.IEEEremainder(a - b, period);
   }
}
