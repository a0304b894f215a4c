/*
 * Caches drawables by resource id in one static SparseArray, each entry held through a weak, soft
 * or strong reference chosen when it is created. preAcquire returns the cached drawable while its
 * reference still yields one. Otherwise it decodes the resource, wraps it per the chosen type and
 * stores it, replacing any cleared entry. acquire is the weak-reference, default-config shortcut,
 * and release drops an id's entry.
 */
package com.core.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.SparseArray;

import java.lang.ref.Reference;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;

public class ImagePools {

    private static final String TAG = "ImagePools";

    public static final int WEAK_REFERENCE = 0;
    public static final int SOFT_REFERENCE = 1;
    public static final int STRONG_REFERENCE = 2;

    /**
     * Keys are resource ids; there is at most one entry per id, and a later put overwrites it.
     */
    private final static SparseArray<Reference<Drawable>> sBitmapPools;
    static {
        sBitmapPools = new SparseArray<Reference<Drawable>>(16);
    }

    public static Drawable acquire(Context context , int id) {
        Drawable drawable = preAcquire(context, id, WEAK_REFERENCE, false);
        // A nine-patch from the cache gets a fresh instance from its constant state, so each
        // caller gets its own drawable instead of the cached object.
        if (drawable instanceof NinePatchDrawable) {
            drawable = drawable.getConstantState().newDrawable();
        }
        return drawable;
    }

    /**
     * clearType and isRGB_565 only matter when the drawable must be created; a cache hit returns
     * the stored drawable whatever was asked for.
     */
    public static Drawable preAcquire(Context context , int id, int clearType, boolean isRGB_565) {
        Reference<Drawable> ref = sBitmapPools.get(id);
        Drawable drawable;
        if (ref != null) {
           drawable = ref.get();
        }else {
            drawable = null;
        }
        if (drawable == null) {
            drawable = createAndPutDrawable(context, id, clearType, isRGB_565);
        }
        return drawable;
    }

    private static Drawable createAndPutDrawable(Context context, int id, int clearType, boolean isRGB_565) {
        Drawable drawable;
        // RGB_565 decoding goes through BitmapFactory and always yields a BitmapDrawable, even for
        // resources that getDrawable would load as another type.
        if (isRGB_565) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), id, options);
            drawable = new BitmapDrawable(context.getResources(), bitmap);
        }else {
            drawable = context.getResources().getDrawable(id);
        }

        Reference<Drawable> reference;
        // The mapping is 0 to weak, 2 to strong, and any other value, including 1, to soft. A
        // strong entry stays until release is called.
        if (clearType == 0) {
            reference = new WeakReference<>(drawable);
        } else if (clearType == 2) {
            reference = new StrongReference<>(drawable);
        } else {
            reference = new SoftReference<>(drawable);
        }

        sBitmapPools.put(id, reference);

        return drawable;
    }

    /**
     * Removes only the cache entry; the drawable itself is not touched.
     */
    public static void release(int id) {
        sBitmapPools.remove(id);
    }
}
