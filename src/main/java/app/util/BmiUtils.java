package app.util;

public class BmiUtils {

    /** BMI = kg / m², rounded to one decimal; 0 when no height is known. */
    public static double calculateBmi(double kg, double cm) {
        if (cm <= 0) {
            return 0;
        }
        double m = cm / 100;
        return Math.round(kg / (m * m) * 10) / 10.0;
    }
}
