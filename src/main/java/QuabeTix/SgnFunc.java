/*
 * One-argument JEP sign function returning -1, 0 or 1 for a numeric argument, rejecting other
 * types.
 */
package QuabeTix;

import java.util.Stack;

import org.nfunk.jep.ParseException;
import org.nfunk.jep.function.PostfixMathCommand;

public class SgnFunc extends PostfixMathCommand
{
    public SgnFunc() {
	numberOfParameters = 1;
    }
    public void run(Stack inStack) throws ParseException {
	// check the stack
	checkStack(inStack);
	Object param = inStack.pop();
	if (param instanceof Double)
	    {
		double r = ((Double)param).doubleValue();
		// Only values of magnitude above Double.MIN_VALUE count as nonzero; NaN fails both tests
		// and yields 0.
		if (r < -Double.MIN_VALUE) r = -1.0;
		else if (r > Double.MIN_VALUE) r = 1.0;
		else r = 0.0; 
		inStack.push(new Double(r));
	    } else {
		throw new ParseException("Invalid parameter type");
	    }
    }
}
