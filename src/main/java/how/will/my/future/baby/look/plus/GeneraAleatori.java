package how.will.my.future.baby.look.plus;

import java.util.Random;

public class GeneraAleatori {
    public static int genera(int max,int min){
		Random rn = new Random();
		// Counts the numbers from min to max, both included.
		int range = max - min + 1;
		// Gives min..max; for example genera(9, 1) returns 1..9.
		return rn.nextInt(range) + min;


}
}
