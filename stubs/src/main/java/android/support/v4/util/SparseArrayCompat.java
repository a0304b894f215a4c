// Stand-in for the old support library's SparseArrayCompat (android.support.v4.util), which bga-adapter 1.2.0's
// view holders use and no registry here serves: the platform's SparseArray does the same work.
package android.support.v4.util;

import android.util.SparseArray;

public class SparseArrayCompat<E> extends SparseArray<E> {
}
