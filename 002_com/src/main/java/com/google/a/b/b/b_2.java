/*
 * Holds a rectangular grid of byte cells stored by row as [y][x], so every accessor takes x before
 * y but indexes the row first. Cells are set singly, from an int or from a boolean (true as 1), or
 * all at once by the fill method, and read singly or through the raw backing array; toString
 * prints 0 and 1 as digits and any other value as a blank pair.
 */
package com.google.a.b.b;

import java.lang.reflect.Array;

public final class b_2 {
    private final byte[][] a;
    private final int b;
    private final int c;

    public b_2(int width, int height) {
        this.a = (byte[][]) Array.newInstance(byte.class, new int[]{height, width});
        this.b = width;
        this.c = height;
    }

    public byte a(int x, int y) {
        return this.a[y][x];
    }

    public int a() {
        return this.c;
    }

    public void a(byte value) {
        for (int y = 0; y < this.c; y++) {
            for (int x = 0; x < this.b; x++) {
                this.a[y][x] = value;
            }
        }
    }

    public void a(int x, int y, int value) {
        this.a[y][x] = (byte) value;
    }

    public void a(int x, int y, boolean value) {
        this.a[y][x] = (byte) (value ? 1 : 0);
    }

    public int b() {
        return this.b;
    }

    public byte[][] c() {
        // Returns the backing array itself, so writes through it change this grid.
        return this.a;
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder((this.b * 2 * this.c) + 2);
        for (int y = 0; y < this.c; y++) {
            for (int x = 0; x < this.b; x++) {
                String str;
                switch (this.a[y][x]) {
                    case 0:
                        str = " 0";
                        break;
                    case 1:
                        str = " 1";
                        break;
                    default:
                        str = "  ";
                        break;
                }
                result.append(str);
            }
            result.append('\n');
        }
        return result.toString();
    }
}
