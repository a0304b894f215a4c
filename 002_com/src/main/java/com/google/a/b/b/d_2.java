/*
 * Scores a b_2 grid of 0/1 cells under a chosen mask by summing separate penalty rules: long runs
 * of one value, same-valued 2x2 blocks, a 1,0,1,1,1,0,1 pattern with four clear cells beside it,
 * and imbalance between 1 and 0 cells. The mask predicate says which cells a pattern number
 * selects, and every scorer reads the raw array from c() row first.
 */
package com.google.a.b.b;

final class d_2 {
    static int a(b_2 bytes) {
        return a(bytes, true) + a(bytes, false);
    }

    /**
     * A run of n >= 5 equal cells costs 3 + (n - 5), so a run of 7 scores 5; lastValue starts at
     * -1 so each line opens a new run, and the check after the inner loop scores a run that ends
     * at the line's edge.
     */
    private static int a(b_2 bytes, boolean isHorizontal) {
        int penalty = 0;
        int outerSize = isHorizontal ? bytes.a() : bytes.b();
        int innerSize = isHorizontal ? bytes.b() : bytes.a();
        byte[][] array = bytes.c();
        for (int i = 0; i < outerSize; i++) {
            byte lastValue = (byte) -1;
            int count = 0;
            for (int j = 0; j < innerSize; j++) {
                byte value = isHorizontal ? array[i][j] : array[j][i];
                if (value == lastValue) {
                    count++;
                } else {
                    if (count >= 5) {
                        penalty += (count - 5) + 3;
                    }
                    count = 1;
                    lastValue = value;
                }
            }
            if (count >= 5) {
                penalty += (count - 5) + 3;
            }
        }
        return penalty;
    }

    // True when the given mask pattern selects the module at (x, y).
    static boolean a(int pattern, int x, int y) {
        int result;
        switch (pattern) {
            case 0:
                result = (y + x) & 1;
                break;
            case 1:
                result = y & 1;
                break;
            case 2:
                result = x % 3;
                break;
            case 3:
                result = (y + x) % 3;
                break;
            case 4:
                result = ((y / 2) + (x / 3)) & 1;
                break;
            case 5: {
                // Case 5 yields 0 only when y*x is even and a multiple of 3, e.g. x=2, y=3 gives 6
                // and 0 + 0 = 0, so that cell is selected.
                int temp = y * x;
                result = (temp & 1) + (temp % 3);
                break;
            }
            case 6: {
                int temp = y * x;
                result = ((temp & 1) + (temp % 3)) & 1;
                break;
            }
            case 7:
                result = (((y * x) % 3) + ((y + x) & 1)) & 1;
                break;
            default:
                throw new IllegalArgumentException("Invalid mask pattern: " + pattern);
        }
        return result == 0;
    }

    /**
     * True when [left, right) holds no 1 cell; bounds are clamped to the row, so off-grid
     * positions count as clear, e.g. x=2 with left x-4 checks only [0, 2).
     */
    private static boolean a(byte[] row, int left, int right) {
        boolean clear = true;
        int start = Math.max(left, 0);
        int end = Math.min(right, row.length);
        for (int l = start; l < end; l++) {
            if (row[l] == (byte) 1) {
                clear = false;
                break;
            }
        }
        return clear;
    }

    private static boolean a(byte[][] array, int i, int top, int bottom) {
        boolean clear = true;
        int start = Math.max(top, 0);
        int end = Math.min(bottom, array.length);
        for (int j = start; j < end; j++) {
            if (array[j][i] == (byte) 1) {
                clear = false;
                break;
            }
        }
        return clear;
    }

    /**
     * Counts each overlapping 2x2 block of four equal cells at 3 points; a 3x3 grid of one value
     * has 4 such blocks and scores 12.
     */
    static int b(b_2 matrix) {
        int penalty = 0;
        byte[][] array = matrix.c();
        int width = matrix.b();
        int height = matrix.a();
        for (int y = 0; y < height - 1; y++) {
            for (int x = 0; x < width - 1; x++) {
                int value = array[y][x];
                if (value == array[y][x + 1] && value == array[y + 1][x] && value == array[y + 1][x + 1]) {
                    penalty++;
                }
            }
        }
        return penalty * 3;
    }

    static int c(b_2 matrix) {
        int penalty = 0;
        byte[][] array = matrix.c();
        int width = matrix.b();
        int height = matrix.a();
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // The x + 6 < width test comes first so short-circuiting keeps every index in
                // range; four clear cells on one side are enough.
                if (x + 6 < width && array[y][x] == (byte) 1 && array[y][x + 1] == (byte) 0 && array[y][x + 2] == (byte) 1 && array[y][x + 3] == (byte) 1 && array[y][x + 4] == (byte) 1 && array[y][x + 5] == (byte) 0 && array[y][x + 6] == (byte) 1 && (a(array[y], x - 4, x) || a(array[y], x + 7, x + 11))) {
                    penalty++;
                }
                if (y + 6 < height && array[y][x] == (byte) 1 && array[y + 1][x] == (byte) 0 && array[y + 2][x] == (byte) 1 && array[y + 3][x] == (byte) 1 && array[y + 4][x] == (byte) 1 && array[y + 5][x] == (byte) 0 && array[y + 6][x] == (byte) 1 && (a(array, x, y - 4, y) || a(array, x, y + 7, y + 11))) {
                    penalty++;
                }
            }
        }
        return penalty * 40;
    }

    static int d(b_2 matrix) {
        int ones = 0;
        byte[][] array = matrix.c();
        int width = matrix.b();
        int height = matrix.a();
        for (int y = 0; y < height; y++) {
            byte[] arrayY = array[y];
            for (int x = 0; x < width; x++) {
                if (arrayY[x] == (byte) 1) {
                    ones++;
                }
            }
        }
        int total = matrix.a() * matrix.b();
        // Each full 5% step away from half 1 cells costs 10: 60 ones in 100 cells give |120 - 100|
        // * 10 / 100 = 2, times 10 = 20; an empty grid divides by zero.
        return (Math.abs((ones << 1) - total) * 10) / total * 10;
    }
}
