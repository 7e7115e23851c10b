package unnamed;

public class RatioUtils {
    /** The share a of b; 0 when b is 0. */
    public static float divide(int a, int b) {
        return b == 0 ? 0f : (float) a / b;
    }
}
