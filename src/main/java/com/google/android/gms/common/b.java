/*
 * Declares a deprecated nested interface holding one void, no-argument method.
 */
package com.google.android.gms.common;

@Deprecated
public interface b {
    @Deprecated
    public interface a_2 {
        public void t_();
    }
}
