/*
 * Picks prime sizes for hash tables. A fixed table of ascending primes answers requests up to
 * 7199369, and beyond it odd numbers are tested by trial division. ExpandPrime doubles a size and
 * rounds it up through GetPrime.
 */
package net.mellalor.util;

public final class HashHelpers {
    
    private static final int HashPrime = 101;
    private static final int MaxPrimeArrayLength = 2146435069;
    /**
     * The table is ascending, so the first entry at or above the request is the smallest one that
     * fits.
     */
    private static final int _Primes[] = new int[] {
        3, 7, 11, 17, 23, 29, 37, 47, 59, 71, 89, 107, 131, 163, 197, 239, 293, 353, 431, 521,
        631, 761, 919, 1103, 1327, 1597, 1931, 2333, 2801, 3371, 4049, 4861, 5839, 7013, 8419,
        10103, 12143, 14591, 17519, 21023, 25229, 30293, 36353, 43627, 52361, 62851, 75431, 90523,
        108631, 130363, 156437, 187751, 225307, 270371, 324449, 389357, 467237, 560689, 672827,
        807403, 968897, 1162687, 1395263, 1674319, 2009191, 2411033, 2893249, 3471899, 4166287,
        4999559, 5999471, 7199369
    };

    /**
     * ExpandPrime(17) doubles to 34 and returns 37 from the table. When doubling passes
     * MaxPrimeArrayLength while the old size is still below it, that cap is returned, after
     * checking that GetPrime maps it to itself.
     */
    public static int ExpandPrime(int oldSize) {
        long newSize = 2 * oldSize;
        if (newSize > MaxPrimeArrayLength && MaxPrimeArrayLength > oldSize) {
            if (MaxPrimeArrayLength != GetPrime(MaxPrimeArrayLength)) {
                throw new IllegalArgumentException("Invalid MaxPrimeArrayLength");
            }
            return MaxPrimeArrayLength;
        }
        return GetPrime((int)newSize);
    }

    public static int GetMinPrime() {
        return _Primes[0];
    }


    /**
     * GetPrime(100) returns 107, and negative input throws.
     */
    public static int GetPrime(int min) {
        if (min < 0) {
            throw new IllegalArgumentException("Arg_HTCapacityOverflow");
        }
        for (int i = 0; i < _Primes.length; i++) {
            int num = _Primes[i];
            if (num >= min) {
                return num;
            }
        }


        // min | 1 starts the scan on an odd number, and primes p with p - 1 divisible by 101 are
        // skipped. If the scan reaches 2147483647, min itself is returned.
        int end = min | 1;
        while(end < 2147483647) {
            if (IsPrime(end) && ((end - 1) % HashPrime != 0)) {
                return end;
            }
            end += 2;
        }
        return min;
    }

    /**
     * Even numbers count as prime only when equal to 2. Odd ones are trial-divided by odd divisors
     * up to the square root.
     */
    public static boolean IsPrime(int candidate) {
        if ((candidate & 1) == 0) {
            return candidate == 2;
        }
        int num = (int)Math.sqrt((double)candidate);
        for (int i = 3; i <= num; i += 2) {
            if (candidate % i == 0) {
                return false;
            }
        }
        return true;
    }
}
