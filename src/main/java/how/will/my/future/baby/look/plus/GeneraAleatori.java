package how.will.my.future.baby.look.plus;

import java.util.Random;

public class GeneraAleatori {
    public static int genera(int max,int min){
		Random rn = new Random();
		// The +min cancels the -min, so range equals max.
		int range = max - min + min;
		// Gives min..max+min-1; for example genera(9, 1) returns 1..9.
		int randomNum = rn.nextInt(range) + min;
		return randomNum ;


}
}
