/*
 * Registers a one-argument JEP function that returns a Math.random value in [0,1), drawing a new
 * number only when the argument differs from the previous call's, so repeated evaluation at one
 * time gives one draw.
 */
package QuabeTix;

import java.util.Stack;

import org.nfunk.jep.ParseException;
import org.nfunk.jep.function.PostfixMathCommand;

public class RndFunc extends PostfixMathCommand
{
double savedRandom;
double savedTime = Double.NaN; // die erste Zeit (auch t = 0) zieht eine Zufallszahl

   public RndFunc() {
      numberOfParameters = 1;
   }

   public void run(Stack inStack) throws ParseException {
      // check the stack
      checkStack(inStack);
      Object param = inStack.pop();
      if (param instanceof Double)
      {
         double r = savedRandom;
         // NaN never equals any value, so the first call always draws.
         if (((Double)param).doubleValue() != savedTime)
         	r = Math.random();
         inStack.push(new Double(r));
			savedRandom = r;
			savedTime = (Double)param;
      } else {
         throw new ParseException("Invalid parameter type");
      }
   }
}
