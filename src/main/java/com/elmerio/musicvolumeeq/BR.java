package com.elmerio.musicvolumeeq;

/**
 * A data binding holder class.
 * Lists every variable being used in layout files so Data Binding Library can map them to
 * generated getter/setter calls.
 * If you are updating your layout files and see an error in this file, it is probably
 * because you renamed or removed a variable from your layout file(s).
 */
public class BR {
    /**
     * The only id listed; 0 is the binding library's id for all bound variables at once.
     */
    public static final int _all = 0;
}
