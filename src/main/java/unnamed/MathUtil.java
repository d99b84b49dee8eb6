/*
 * Integer math on whole degrees, with sines, cosines and tangents scaled by 1024, plus string
 * splitting and short number formats. sin reads a quarter-wave table directly. cos and atan2 rely
 * on tables that initTables builds from the sine table, so initTables must run before either is
 * used. Also holds a shared Random, an integer square root, power, abs, a rectangle test and two
 * count formatters.
 */
package unnamed;

import java.util.Random;

public final class MathUtil
{
    /**
     * Sine of 0 to 90 degrees times 1024, indexed by the angle.
     */
    private static short sineTable[] = 
    {
        0, 18, 36, 54, 71, 89, 107, 125, 143, 160, 
        178, 195, 213, 230, 248, 265, 282, 299, 316, 333, 
        350, 367, 384, 400, 416, 433, 449, 465, 481, 496, 
        512, 527, 543, 558, 573, 587, 602, 616, 630, 644, 
        658, 672, 685, 698, 711, 724, 737, 749, 761, 773, 
        784, 796, 807, 818, 828, 839, 849, 859, 868, 878, 
        887, 896, 904, 912, 920, 928, 935, 943, 949, 956, 
        962, 968, 974, 979, 984, 989, 994, 998, 1002, 1005, 
        1008, 1011, 1014, 1016, 1018, 1020, 1022, 1023, 1023, 1024, 
        1024
    };
    private static short cosineTable[];
    private static int tangentTable[];
    public static Random random = new Random();

    public static void initTables()
    {
        // cos[i] is sin[90 - i], and the tangent is sin << 10 / cos, so tangent[45] = (724 << 10)
        // / 724 = 1024. cos[90] is 0, so tangent[90] holds the largest int.
        cosineTable = new short[91];
        tangentTable = new int[91];
        for(int i = 0; i <= 90; i++)
        {
            cosineTable[i] = sineTable[90 - i];
            if(cosineTable[i] == 0)
                tangentTable[i] = 0x7fffffff;
            else
                tangentTable[i] = (sineTable[i] << 10) / cosineTable[i];
        }

    }

    public static final int sin(int x)
    {
        int y = normalizeAngle(x);
        // Folds each quadrant onto the table. sin(100) reads sineTable[80] = 1008, and sin(270)
        // gives -sineTable[90] = -1024.
        if(y >= 0 && y < 90)
            return sineTable[y];
        if(y >= 90 && y < 180)
            return sineTable[180 - y];
        if(y >= 180 && y < 270)
            return -sineTable[y - 180];
        else
            return -sineTable[360 - y];
    }

    public static final int cos(int x)
    {
        // cos(120) is -cosineTable[60], which is -sineTable[30] = -512.
        int y = normalizeAngle(x);
        if(y >= 0 && y < 90)
            return cosineTable[y];
        if(y >= 90 && y < 180)
            return -cosineTable[180 - y];
        if(y >= 180 && y < 270)
            return -cosineTable[y - 180];
        else
            return cosineTable[360 - y];
    }

    private static int lookupAngle(int x)
    {
        // Returns the smallest angle whose tangent reaches the ratio. Since tangentTable[90] is
        // the largest int, any ratio finds an index by 90 once the tables are built.
        for(int i = 0; i <= 90; i++)
            if(tangentTable[i] >= x)
                return i;

        return 0;
    }

    public static final int atan2(int dx, int dy)
    {
        if(dx != 0)
        {
            // Ratio |dy/dx| times 1024, then placed in its quadrant by the signs. dx 10, dy 10
            // gives 1024 and 45 degrees, and dx -10, dy 10 gives 135. dy << 10 overflows once |dy|
            // passes about two million.
            int div = Math.abs((dy << 10) / dx);
            int ang = lookupAngle(div);
            if(dy >= 0 && dx < 0)
                ang = 180 - ang;
            if(dy < 0 && dx < 0)
                ang += 180;
            if(dy < 0 && dx >= 0)
                ang = 360 - ang;
            return ang;
        } else
        {
            // A vertical offset gives 90 for positive dy and 270 otherwise, including dy 0.
            return dy > 0 ? 90 : 270;
        }
    }

    public static final int normalizeAngle(int x)
    {
        // Applies a single wrap, so only inputs from -360 to 719 end up in 0..359.
        if(x >= 360)
            x -= 360;
        if(x < 0)
            x += 360;
        return x;
    }

    public static int randomRange(int min, int max)
    {
        // The result runs from min to max - 1, since nextInt excludes its bound; equal bounds
        // return min.
        if(min == max)
            return min;
        else
            return min + random.nextInt(max - min);
    }

    public static int sqrt(int x)
    {
        if(x <= 0)
            return 0;
        // Newton iteration that stops when successive guesses differ by at most 1, so the result
        // can be one above the floor root. For 10: 5, then 3, then 3, giving 3.
        int last = 0;
        int guess = (x + 1) / 2;
        do
        {
            last = guess;
            guess = (guess + x / guess) / 2;
        } while(Math.abs(last - guess) > 1);
        return guess;
    }

    public static int power(int base, int exp)
    {
        // An exponent of 0 or less returns 1; products are not checked for overflow.
        int ret = 1;
        for(int i = 0; i < exp; i++)
            ret *= base;

        return ret;
    }

    public static int abs(int x)
    {
        if(x > 0)
            return x;
        else
            return -x;
    }

    public static boolean inRect(int x, int y, int width, int height, int px, int py)
    {
        // Edges are inclusive, so the area covered is width + 1 by height + 1.
        if(px >= x && px <= x + width && py >= y && py <= y + height)
            return true;
        else
            return false;
    }

    // Splits recursively; the array is sized by the deepest call and filled on the way back
    public static String[] split(String s, String delim, int index)
    {
        // Call with index 0 to get the full array; a larger index leaves leading nulls.
        // split("a,b,c", ",", 0) allocates 3 slots at the third call and fills c, b, a on the way
        // back. "a," gives "a" and an empty string.
        String parts[];
        int loc = s.indexOf(delim);
        if(loc >= 0)
        {
            parts = split(s.substring(loc + delim.length()), delim, index + 1);
        } else
        {
            parts = new String[index + 1];
            loc = s.length();
        }
        parts[index] = s.substring(0, loc);
        return parts;
    }

    public static String formatCountM(int value)
    {
        String text = null;
        // One truncated decimal digit after a comma. 2,500,000 gives "2,5" plus the millions
        // suffix, 3,000,000 gives "3" plus the suffix, and values below a million print as plain
        // digits.
        if(value >= 1000000000)
        {
            String suffix = Language.billionsSuffix;
            long fraction = value % 1000000000 / 100000000;
            int whole = value / 1000000000;
            text = (new StringBuffer(String.valueOf(whole))).toString();
            if(fraction > 0L)
            {
                return (new StringBuffer(String.valueOf(text))).append(",").append(fraction).append(suffix).toString();
            } else
            {
                return (new StringBuffer(String.valueOf(text))).append(suffix).toString();
            }
        }
        if(value >= 1000000)
        {
            String suffix = Language.millionsSuffix;
            long fraction = value % 1000000 / 100000;
            int whole = value / 1000000;
            text = (new StringBuffer(String.valueOf(whole))).toString();
            if(fraction > 0L)
            {
                return (new StringBuffer(String.valueOf(text))).append(",").append(fraction).append(suffix).toString();
            } else
            {
                return (new StringBuffer(String.valueOf(text))).append(suffix).toString();
            }
        } else
        {
            text = (new StringBuffer(String.valueOf(value))).toString();
        }
        return text;
    }

    public static String formatCountK(int value)
    {
        String text = null;
        // Two truncated decimal digits, zero-padded. 1,050 gives "1,05k", 1,500 gives "1,50k", and
        // 2,000 gives "2k"; values below 1000, negatives included, print as plain digits.
        if(value >= 1000000000)
        {
            String suffix = Language.billionsSuffix;
            long fraction = value % 1000000000 / 10000000;
            int whole = value / 1000000000;
            text = (new StringBuffer(String.valueOf(whole))).toString();
            if(fraction > 0L)
            {
                return (new StringBuffer(String.valueOf(text))).append(",").append(fraction < 10L ? "0" : "").append(fraction).append(suffix).toString();
            } else
            {
                return (new StringBuffer(String.valueOf(text))).append(suffix).toString();
            }
        }
        if(value >= 1000000)
        {
            String suffix = Language.millionsSuffix;
            long fraction = value % 1000000 / 10000;
            int whole = value / 1000000;
            text = (new StringBuffer(String.valueOf(whole))).toString();
            if(fraction > 0L)
            {
                return (new StringBuffer(String.valueOf(text))).append(",").append(fraction < 10L ? "0" : "").append(fraction).append(suffix).toString();
            } else
            {
                return (new StringBuffer(String.valueOf(text))).append(suffix).toString();
            }
        }
        if(value >= 1000)
        {
            String suffix = "k";
            long fraction = value % 1000 / 10;
            int whole = value / 1000;
            text = (new StringBuffer(String.valueOf(whole))).toString();
            if(fraction > 0L)
            {
                return (new StringBuffer(String.valueOf(text))).append(",").append(fraction < 10L ? "0" : "").append(fraction).append(suffix).toString();
            } else
            {
                return (new StringBuffer(String.valueOf(text))).append(suffix).toString();
            }
        } else
        {
            text = (new StringBuffer(String.valueOf(value))).toString();
        }
        return text;
    }
}
