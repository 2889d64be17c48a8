/*
 * Stand-in helper shared by the tt, ssp and gdt SDK stand-ins (not part of any SDK): the private
 * data objects inside an ad, in the shape AdRecord reads them by reflection. A node declares the
 * field names those chains read, on its own class, its superclass ("^") and the one above ("^^").
 * put(root, "a.^^b.c", value) walks such a path from an ad object, making nodes where missing.
 */
package standin;

import java.lang.reflect.Field;

public class AdNode extends AdNodeUp {
    Object a, b, c, d, e, g, i, j, k, l, m, o, t, v, w, x, y, B, C, J, K, L, R, V0, ah, al, dx, lq, ls, mn, mw, oz, ry, vz, zn;

    public static void put(Object root, String path, Object value) {
        try {
            Object at = root;
            String[] names = path.split("\\.");
            for (int n = 0; n < names.length; n++) {
                String name = names[n];
                Class<?> c = at.getClass();
                for (; name.startsWith("^"); name = name.substring(1)) {
                    c = c.getSuperclass();
                }
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                if (n == names.length - 1) {
                    f.set(at, value);
                } else if (f.get(at) == null) {
                    f.set(at, new AdNode());
                }
                at = f.get(at);
            }
        } catch (ReflectiveOperationException ex) {
            throw new IllegalStateException(path, ex);
        }
    }
}

class AdNodeUp2 {
    Object a, u;
}

class AdNodeUp extends AdNodeUp2 {
    Object d, k, o, D, L, M, dx, lq;
}
